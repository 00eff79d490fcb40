/*
 * Sets up the mod at load time. Static DeferredRegister fields collect one entity type and three
 * menu types. The constructor attaches those registers to the mod event bus, along with the item,
 * block, block-item and creative-tab registers from other classes. It also adds listeners for
 * entity attributes, common setup and client setup on the mod bus, and for command registration on
 * the global Forge bus. Common setup registers the network channels, and client setup binds each
 * menu type to its screen and registers item model properties; both run through enqueueWork. The
 * RegistryObject fields resolve with get() only after registration, so they are read inside event
 * handlers rather than in the constructor.
 */
package com.example.dawnsword;

import com.example.dawnsword.blocks.ModBlocks;
import com.example.dawnsword.client.DarkCorruptChoiceScreen;
import com.example.dawnsword.client.MudScreen;
import com.example.dawnsword.commands.DawnSwordCommand;
import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.equip.DarkCorruptChoiceMenu;
import com.example.dawnsword.equip.KnightEquipMenu;
import com.example.dawnsword.equip.KnightEquipScreen;
import com.example.dawnsword.equip.MudContainerMenu;
import com.example.dawnsword.items.DawnSwordTab;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.staff.MudEssenceStaffProperties;
import com.example.dawnsword.network.DawnKnightNetwork;
import com.example.dawnsword.network.MudNetwork;
import com.example.dawnsword.network.StaffNetwork;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("dawnsword")
public class DawnSwordMod {
    public static final String MOD_ID = "dawnsword";
    
    // 日志记录器
    public static final Logger LOGGER = LogManager.getLogger();

    // ========== 菜单类型注册 ==========
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);
    
    /** 实体类型注册表 */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    /**
     * A monster-category entity with a hitbox 0.6 wide and 1.95 high and a sync interval of 3. The
     * string passed to build is the full "dawnsword:dark_knight_clone" id, which matches the
     * registered name. The supplier runs only when the registry event fires.
     */
    public static final RegistryObject<EntityType<DarkKnightCloneEntity>> DARK_KNIGHT_CLONE =
            ENTITY_TYPES.register("dark_knight_clone", () ->
                    EntityType.Builder.of(DarkKnightCloneEntity::new, MobCategory.MONSTER)
                            .sized(0.6F, 1.95F)
                            .clientTrackingRange(64)
                            .updateInterval(3)
                            .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "dark_knight_clone").toString()));
    
    /** 梦渊黑化之剑盔甲装备界面菜单类型 */
    public static final RegistryObject<MenuType<KnightEquipMenu>> KNIGHT_EQUIP_MENU =
            MENU_TYPES.register("knight_equip", () ->
                    IForgeMenuType.create(KnightEquipMenu::new));
    
    /** 梦渊黑化之剑第一步抉择界面菜单类型 */
    public static final RegistryObject<MenuType<DarkCorruptChoiceMenu>> DARK_CORRUPT_CHOICE_MENU =
            MENU_TYPES.register("dark_corrupt_choice", () ->
                    IForgeMenuType.create(DarkCorruptChoiceMenu::new));
    
    /** 梦渊精华界面菜单类型 */
    public static final RegistryObject<MenuType<MudContainerMenu>> MUD_MENU =
            MENU_TYPES.register("mud_essence", () ->
                    IForgeMenuType.create(MudContainerMenu::new));

    public DawnSwordMod() {
        LOGGER.info("黎明之剑Mod正在加载...");
        
        // Registry and lifecycle events arrive on this mod-specific bus, not on
        // MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // ========== 注册物品 ==========
        ModItems.ITEMS.register(modEventBus);
        // Blocks and their block items come from two separate registers in ModBlocks, and each
        // must be attached on its own.
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.ITEMS.register(modEventBus);
        DawnSwordTab.CREATIVE_MODE_TABS.register(modEventBus);
        
        // ========== 注册菜单类型 ==========
        MENU_TYPES.register(modEventBus);
        
        // ========== 注册实体类型 ==========
        ENTITY_TYPES.register(modEventBus);
        // Attribute creation is a mod-bus event. It can supply attributes for the clone type
        // because ENTITY_TYPES was attached just above.
        modEventBus.addListener(DawnSwordMod::onEntityAttributeCreation);
        
        // ========== 注册通用设置 ==========
        modEventBus.addListener(this::commonSetup);
        
        // ========== 注册客户端事件 ==========
        modEventBus.addListener(this::clientSetup);
        
        // ========== 注册命令 ==========
        MinecraftForge.EVENT_BUS.addListener(DawnSwordMod::onRegisterCommands);
        
        LOGGER.info("黎明之剑Mod注册完成！");
    }

    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Pairs the registered clone type with the attribute set built from its createAttributes
        // builder. DARK_KNIGHT_CLONE.get() resolves here because entity types are registered
        // before this event fires.
        event.put(DARK_KNIGHT_CLONE.get(), DarkKnightCloneEntity.createAttributes().build());
    }
    
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Fires on the game bus when a server builds its command dispatcher, so DawnSwordCommand
        // adds its nodes to that dispatcher.
        DawnSwordCommand.register(event.getDispatcher());
    }

    /**
     * 通用设置（客户端和服务端都会执行）
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("黎明之剑Mod - 通用设置完成");
        // enqueueWork defers the three channel registrations to the main thread after the parallel
        // setup phase, so they run one after another.
        event.enqueueWork(() -> {
            // 注册网络数据包
            DawnKnightNetwork.register();
            MudNetwork.register();
            StaffNetwork.register();
        });
    }

    /**
     * 客户端设置（仅客户端执行）
     */
    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("黎明之剑Mod - 客户端设置完成");
        // Screen bindings and item property registration are queued on the main thread. Each
        // MenuType can be resolved with get() because registration has finished by client setup.
        event.enqueueWork(() -> {
            // 注册菜单界面
            MenuScreens.register(KNIGHT_EQUIP_MENU.get(), KnightEquipScreen::new);
            MenuScreens.register(DARK_CORRUPT_CHOICE_MENU.get(), DarkCorruptChoiceScreen::new);
            MenuScreens.register(MUD_MENU.get(), MudScreen::new);
            
            // 注册物品模型属性谓词
            MudEssenceStaffProperties.registerItemProperties();
        });
    }
}
