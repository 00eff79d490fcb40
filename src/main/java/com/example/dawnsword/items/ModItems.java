/*
 * Queues the items of the "dawnsword" namespace on one DeferredRegister, each as a supplier that
 * builds its item only when the item registry event runs, after register(IEventBus) has attached
 * the register to the mod bus. The RegistryObject fields are handles bound at that point, so other
 * code must not call get() on them before registration. Swords pass a tier, an integer damage and
 * an attack-speed offset to their own classes. Most armor pieces take durability from
 * ArmorItem.Type.getDurability with a multiplier: 37 for the dawn and corrupted sets, 36 for the
 * knight set. The nested ModTiers supplies the custom tiers used by the dawn and earth essence
 * swords.
 */
package com.example.dawnsword.items;

import com.example.dawnsword.items.armor.CorruptedArmorItem;
import com.example.dawnsword.items.armor.CreationMudArmorItem;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.example.dawnsword.items.armor.DawnArmorItem;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.example.dawnsword.items.armor.KnightArmorItem;
import com.example.dawnsword.items.armor.MudEssenceArmorItem;
import com.example.dawnsword.items.staff.MudEssenceStaffItem;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组物品注册类
 * 使用Forge的DeferredRegister系统注册所有自定义物品
 * 包含武器、护甲、碎片等各种物品
 */
public class ModItems {
    // 物品延迟注册器，用于安全注册本模组的物品
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dawnsword");

    // 基础剑系列 - 从基础到高级
    // 疗伤剑：木质武器
    public static final RegistryObject<Item> HEALING_SWORD = ITEMS.register("healing_sword",
            () -> new HealingSword(Tiers.WOOD, 3, -2.4F, new Item.Properties().durability(59)));

    // 云铁剑
    public static final RegistryObject<Item> YU_IRON_SWORD = ITEMS.register("yu_iron_sword",
            () -> new YuIronSword(Tiers.IRON, 3, -2.4F, new Item.Properties().durability(250)));

    // 闪耀剑：钻石武器，给予玩家火焰抗性
    public static final RegistryObject<Item> SHINING_SWORD = ITEMS.register("shining_sword",
            () -> new ShiningSword(Tiers.DIAMOND, 3, -2.4F, new Item.Properties().durability(681).fireResistant()));

    // 荣耀剑：下界合金武器
    public static final RegistryObject<Item> GLORY_SWORD = ITEMS.register("glory_sword",
            () -> new GlorySword(Tiers.NETHERITE, 4, -2.4F, new Item.Properties().durability(1958).fireResistant()));

    // 终极武器
    // 曙光剑：自定义强力武器
    public static final RegistryObject<Item> DAWN_SWORD = ITEMS.register("dawn_sword",
            () -> new DawnSwordItem(ModTiers.DAWN, 6, -2.0F, new Item.Properties().durability(3100).fireResistant()));

    // 腐化剑：黑暗系强力武器
    public static final RegistryObject<Item> CORRUPTED_SWORD = ITEMS.register("corrupted_sword",
            () -> new CorruptedSwordItem(Tiers.NETHERITE, 5, -2.4F, new Item.Properties().durability(2800).fireResistant()));

    // 曙光系列护甲套装
    // 曙光头盔：自定义头盔，耐火
    public static final RegistryObject<Item> DAWN_HELMET = ITEMS.register("dawn_helmet",
            () -> new DawnArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(37)).fireResistant()));
    // 曙光胸甲：自定义胸甲，耐火
    public static final RegistryObject<Item> DAWN_CHESTPLATE = ITEMS.register("dawn_chestplate",
            () -> new DawnArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(37)).fireResistant()));
    // 曙光护腿：自定义护腿，耐火
    public static final RegistryObject<Item> DAWN_LEGGINGS = ITEMS.register("dawn_leggings",
            () -> new DawnArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(37)).fireResistant()));
    // 曙光鞋子：自定义鞋子，耐火
    public static final RegistryObject<Item> DAWN_BOOTS = ITEMS.register("dawn_boots",
            () -> new DawnArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(37)).fireResistant()));

    // 腐化系列护甲
    // 腐化头盔：黑暗系头盔
    public static final RegistryObject<Item> CORRUPTED_HELMET = ITEMS.register("corrupted_helmet",
            () -> new CorruptedArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(37)).fireResistant()));
    // 腐化胸甲：黑暗系胸甲
    public static final RegistryObject<Item> CORRUPTED_CHESTPLATE = ITEMS.register("corrupted_chestplate",
            () -> new CorruptedArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(37)).fireResistant()));
    // 腐化护腿：黑暗系护腿
    public static final RegistryObject<Item> CORRUPTED_LEGGINGS = ITEMS.register("corrupted_leggings",
            () -> new CorruptedArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(37)).fireResistant()));
    // 腐化鞋子：黑暗系鞋子
    public static final RegistryObject<Item> CORRUPTED_BOOTS = ITEMS.register("corrupted_boots",
            () -> new CorruptedArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(37)).fireResistant()));

    // 碎片
    public static final RegistryObject<Item> DAWN_SHARD = ITEMS.register("dawn_shard",
            () -> new DawnShardItem(new Item.Properties()));
    /**
     * Default Properties give this shard no durability and the default stack size, like the dawn
     * shard above it.
     */
    public static final RegistryObject<Item> CORRUPTED_SHARD = ITEMS.register("corrupted_shard",
            () -> new CorruptedShardItem(new Item.Properties()));

    // 骑士系列护甲套装
    // 骑士头盔
    public static final RegistryObject<Item> KNIGHT_HELMET = ITEMS.register("knight_helmet",
            () -> new KnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(36)).fireResistant()));
    // 骑士胸甲
    public static final RegistryObject<Item> KNIGHT_CHESTPLATE = ITEMS.register("knight_chestplate",
            () -> new KnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(36)).fireResistant()));
    // 骑士护腿
    public static final RegistryObject<Item> KNIGHT_LEGGINGS = ITEMS.register("knight_leggings",
            () -> new KnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(36)).fireResistant()));
    // 骑士鞋子
    public static final RegistryObject<Item> KNIGHT_BOOTS = ITEMS.register("knight_boots",
            () -> new KnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(36)).fireResistant()));

    // 曙光骑士系列护甲
    public static final RegistryObject<Item> DAWN_KNIGHT_HELMET = ITEMS.register("dawn_knight_helmet",
            () -> new DawnKnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().fireResistant()));
    /**
     * Unlike the dawn, corrupted and knight sets, these Properties set no durability, and the four
     * pieces differ only in ArmorItem.Type.
     */
    public static final RegistryObject<Item> DAWN_KNIGHT_CHESTPLATE = ITEMS.register("dawn_knight_chestplate",
            () -> new DawnKnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().fireResistant()));
    /**
     * Same Properties as the helmet; the Type passed in picks the slot.
     */
    public static final RegistryObject<Item> DAWN_KNIGHT_LEGGINGS = ITEMS.register("dawn_knight_leggings",
            () -> new DawnKnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().fireResistant()));
    /**
     * Boots complete the four-slot set, each piece built fresh by its own supplier.
     */
    public static final RegistryObject<Item> DAWN_KNIGHT_BOOTS = ITEMS.register("dawn_knight_boots",
            () -> new DawnKnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().fireResistant()));

    // 暗骑士系列 - 黑暗系骑士护甲
    public static final RegistryObject<Item> DARK_KNIGHT_HELMET = ITEMS.register("dark_knight_helmet",
            () -> new DarkKnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().fireResistant()));
    /**
     * The dark knight set mirrors the dawn knight set: fire resistant, with no durability in these
     * Properties.
     */
    public static final RegistryObject<Item> DARK_KNIGHT_CHESTPLATE = ITEMS.register("dark_knight_chestplate",
            () -> new DarkKnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().fireResistant()));
    /**
     * Leggings slot of the dark knight set.
     */
    public static final RegistryObject<Item> DARK_KNIGHT_LEGGINGS = ITEMS.register("dark_knight_leggings",
            () -> new DarkKnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().fireResistant()));
    /**
     * Boots slot of the dark knight set.
     */
    public static final RegistryObject<Item> DARK_KNIGHT_BOOTS = ITEMS.register("dark_knight_boots",
            () -> new DarkKnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().fireResistant()));

    // 泥灵精华系列 - 土系护甲套装
    public static final RegistryObject<Item> MUD_ESSENCE_HELMET = ITEMS.register("mud_essence_helmet",
            () -> new MudEssenceArmorItem(ArmorItem.Type.HELMET, new Item.Properties().fireResistant()));
    /**
     * The mud essence set is also registered without durability in its Properties.
     */
    public static final RegistryObject<Item> MUD_ESSENCE_CHESTPLATE = ITEMS.register("mud_essence_chestplate",
            () -> new MudEssenceArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().fireResistant()));
    /**
     * Leggings slot of the mud essence set.
     */
    public static final RegistryObject<Item> MUD_ESSENCE_LEGGINGS = ITEMS.register("mud_essence_leggings",
            () -> new MudEssenceArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().fireResistant()));
    /**
     * Boots slot; the creation mud leggings below are a single piece, not part of this set.
     */
    public static final RegistryObject<Item> MUD_ESSENCE_BOOTS = ITEMS.register("mud_essence_boots",
            () -> new MudEssenceArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().fireResistant()));

    // 创世泥灵护腿
    public static final RegistryObject<Item> CREATION_MUD_LEGGINGS = ITEMS.register("creation_mud_leggings",
            () -> new CreationMudArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().fireResistant()));

    // 杂项物品
    // 模组手册
    public static final RegistryObject<Item> MOD_MANUAL = ITEMS.register("mod_manual",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant()));

    // 地心精华：基础材料
    public static final RegistryObject<Item> EARTH_ESSENCE = ITEMS.register("earth_essence",
            () -> new Item(new Item.Properties()));

    // 地心精华木棍
    public static final RegistryObject<Item> EARTH_ESSENCE_STICK = ITEMS.register("earth_essence_stick",
            () -> new Item(new Item.Properties()));

    // 地心精华剑：土系武器
    public static final RegistryObject<Item> EARTH_ESSENCE_SWORD = ITEMS.register("earth_essence_sword",
            () -> new EarthEssenceSwordItem(ModTiers.EARTH_ESSENCE, 220, 2.0F, new Item.Properties().durability(EarthEssenceSwordItem.MAX_DURABILITY).fireResistant()));

    // 泥灵精华法杖
    public static final RegistryObject<Item> MUD_ESSENCE_STAFF = ITEMS.register("mud_essence_staff",
            () -> new MudEssenceStaffItem(new Item.Properties().durability(MudEssenceStaffItem.MAX_DURABILITY).fireResistant()));

    /**
     * 模组工具等级定义类
     * 定义自定义工具材料的属性
     */
    public static class ModTiers {
        /**
         * 地心精华材料等级
         * 特点：超高耐久度
         */
        public static final Tier EARTH_ESSENCE = new Tier() {
            // Use count of this tier. The earth essence sword sets its stack durability
            // separately, through EarthEssenceSwordItem.MAX_DURABILITY in its Properties.
            @Override
            public int getUses() { return 640000; } // 耐久度
            // A mining speed of 9.0 matches Tiers.NETHERITE.
            @Override
            public float getSpeed() { return 9.0F; } // 挖掘速度
            // SwordItem.createAttributes adds this bonus to the damage an item passes in, so with
            // 0 the earth essence sword's attack modifier would rest on its 220 alone.
            @Override
            public float getAttackDamageBonus() { return 0.0F; } // 攻击力加成
            // Harvest rules follow netherite tools: blocks in this tag drop nothing when broken
            // with an item of this tier.
            @Override
            public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
            // Enchantability 15, the same as netherite; a higher value improves the enchanting
            // table's offers.
            @Override
            public int getEnchantmentValue() { return 15; } // 附魔值
            // An anvil repairs items of this tier with netherite ingots.
            @Override
            public Ingredient getRepairIngredient() { return Ingredient.of(Items.NETHERITE_INGOT); }
        };

        /**
         * 曙光材料等级
         * 特点：高攻击力加成，使用下界合金锭修复
         */
        public static final Tier DAWN = new Tier() {
            // Equals the 3100 durability given to the dawn sword's Properties at registration.
            @Override
            public int getUses() { return 3100; } // 耐久度
            // Same mining speed as the earth essence tier and netherite.
            @Override
            public float getSpeed() { return 9.0F; } // 挖掘速度
            // SwordItem.createAttributes adds this bonus to the damage argument, so for the dawn
            // sword's 6 the attack modifier would be 6 + 6 = 12, on top of the player's base
            // damage of 1.
            @Override
            public float getAttackDamageBonus() { return 6.0F; } // 攻击力加成
            // The same netherite harvest tag as the earth essence tier.
            @Override
            public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
            // The same enchantability as the earth essence tier, so both custom tiers enchant
            // alike.
            @Override
            public int getEnchantmentValue() { return 15; } // 附魔值
            // Ingredient.of builds a new ingredient on each call, matching only netherite ingots.
            @Override
            public Ingredient getRepairIngredient() { return Ingredient.of(Items.NETHERITE_INGOT); }
        };
    }

    /**
     * 将所有物品注册到游戏中
     * @param eventBus Forge事件总线
     */
    public static void register(IEventBus eventBus) {
        // Must be called once with the mod event bus, before the registry events fire; if it is
        // not, the suppliers above never run and every RegistryObject stays unbound.
        ITEMS.register(eventBus);
    }
}
