// Stand-in for the game that loads the mod: Forge's loading steps and a player's inputs, as one short example.
package net.minecraftforge.host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.logging.log4j.core.config.Configurator;

import mezz.jei.StandInJei;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class Host {
    private static Host instance;

    public final EventBus modBus = new EventBus();
    public final Object mod;
    public final Commands commands = new Commands();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings;
    public final Set<ModelResourceLocation> extraModels;
    public final StandInJei jei = new StandInJei();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ServerPlayer operator;
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.getInstance();

    /** The mod is loaded once per run, as the game does. */
    public static synchronized Host get() throws Exception {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() throws Exception {
        String modId = readModId();
        List<Class<?>> classes = modClasses();
        FMLJavaModLoadingContext.setModEventBus(modBus);
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("no @Mod(\"" + modId + "\") class"));
        mod = modClass.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) subscriber.bus().bus().register(c);
        }

        RegisterEvent.fireAll(modBus);
        modBus.post(new EntityAttributeCreationEvent());
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings = keys.getMappings();
        EntityRenderersEvent.RegisterRenderers registerRenderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(registerRenderers);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityModelSet(), client.getModelManager());
        registerRenderers.getRenderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        // Of the game's own renderers, only the villager's is made here.
        renderers.put(EntityType.VILLAGER, new VillagerRenderer(context));
        modBus.post(new EntityRenderersEvent.AddLayers(renderers, context.getModelSet()));
        ModelEvent.RegisterAdditional additional = new ModelEvent.RegisterAdditional();
        modBus.post(additional);
        extraModels = additional.getModels();
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.COMBAT, CreativeModeTabs.INGREDIENTS)) {
            BuildCreativeModeTabContentsEvent contents = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(contents);
            tabContents.put(tab, contents.getEntries());
        }
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runQueuedWork();
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        clientSetup.runQueuedWork();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class)) jei.register((IModPlugin) c.getConstructor().newInstance());
        }

        ServerPlayer op = new ServerPlayer(level, "Operator");
        client.level = new Level(level);
        client.player = new LocalPlayer(client.level, "Operator");
        client.player.setUUID(op.getUUID());
        client.serverPlayer = op;
        operator = login(op);
        player = join("Player");
    }

    private static String readModId() throws Exception {
        try (InputStream in = Host.class.getResourceAsStream("/META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("META-INF/mods.toml not found");
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] kv = line.split("=", 2);
                // Takes the first modId line, with its quotes stripped, whatever section it sits
                // in; Forge reads mods.toml as TOML.
                if (kv.length == 2 && kv[0].trim().equals("modId")) return kv[1].trim().replace("\"", "");
            }
        }
        throw new IllegalStateException("mods.toml names no modId");
    }

    /** The classes beside mods.toml, as Forge scans the mod's own jar or folder. */
    private static List<Class<?>> modClasses() throws Exception {
        Path root = Paths.get(Host.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (!name.endsWith(".class") || name.contains("-")) continue;
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.')));
            }
        }
        return classes;
    }

    /** A player joins the server level, as a new login. */
    public ServerPlayer join(String name) {
        return login(new ServerPlayer(level, name));
    }

    private ServerPlayer login(ServerPlayer joined) {
        server.getPlayerList().placeNewPlayer(joined);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        return joined;
    }

    /** A dead player respawns: a new player with its name and UUID takes its place after the clone event. */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer reborn = new ServerPlayer(level, dead.getName().getString());
        reborn.setUUID(dead.getUUID());
        dead.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(reborn, dead, true));
        server.getPlayerList().remove(dead);
        dead.discard();
        // No PlayerRespawnEvent is posted here, unlike the game's respawn.
        server.getPlayerList().placeNewPlayer(reborn);
        return reborn;
    }

    /** One frame of the open screen, drawn into a recording GuiGraphics that is returned. */
    public GuiGraphics drawScreen() {
        GuiGraphics graphics = new GuiGraphics(client, client.renderBuffers().bufferSource());
        if (client.screen != null) client.screen.render(graphics, 0, 0, 1.0F);
        return graphics;
    }

    /** One game tick: server, level, entities and players, queued tasks, then the operator's slots reach its client, the client and a frame. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        for (Entity entity : new ArrayList<>(level.getAllEntities())) {
            if (entity.isRemoved()) continue;
            if (entity instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            entity.tick();
            if (entity instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        server.runTasks();
        level.tickTime();

        Inventory from = operator.getInventory(), to = client.player.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
        to.selected = from.selected;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, client.player));
        client.player.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, client.player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent.Post(1.0F));
    }

    /** A player's attack: the attack event, the hurt with its attack damage, then the held item's hit. */
    public boolean attack(Player attacker, LivingEntity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(attacker, target))) return false;
        ItemStack weapon = attacker.getMainHandItem();
        // Unlike the game's Player.attack, no critical hit, knockback, sweep or enchantment bonus
        // applies; only the attack damage attribute counts.
        boolean hurt = target.hurt(attacker.damageSources().playerAttack(attacker),
                (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt && !weapon.isEmpty()) weapon.getItem().hurtEnemy(weapon, target, attacker);
        return hurt;
    }

    /** Hurts an entity from a source, as the world's mobs and hazards do. */
    public boolean hurt(LivingEntity target, DamageSource source, float amount) {
        return target.hurt(source, amount);
    }

    /** Using the held item in the air. */
    public InteractionResult useItem(Player user, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(user, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return user.getItemInHand(hand).getItem().use(user.level(), user, hand).getResult();
    }

    /**
     * Using the held item on a block's face, in Forge's order: the item's onItemUseFirst, the block's use
     * (skipped for a sneaking player with something in hand), then the item's useOn.
     */
    public InteractionResult useOn(Player user, InteractionHand hand, BlockPos pos, Direction face) {
        // No RightClickBlock event is posted here, unlike Forge's use on a block, which fires it
        // before onItemUseFirst.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        ItemStack stack = user.getItemInHand(hand);
        UseOnContext context = new UseOnContext(user.level(), user, hand, stack, hit);
        InteractionResult result = stack.isEmpty() ? InteractionResult.PASS : stack.getItem().onItemUseFirst(stack, context);
        if (result != InteractionResult.PASS) return result;
        if (!user.isShiftKeyDown() || user.getMainHandItem().isEmpty() && user.getOffhandItem().isEmpty()) {
            result = user.level().getBlockState(pos).useWithoutItem(user.level(), user, hit);
            if (result.consumesAction()) return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(context);
    }

    /** Using the held item on an entity. */
    public InteractionResult interact(Player user, Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(user, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // The game would go on to the entity's interact and the item's interactLivingEntity; this
        // stub stops at PASS.
        return InteractionResult.PASS;
    }

    /** Hitting a block with the held item: the left click alone, as mining starts. */
    public boolean hitBlock(ServerPlayer hitter, BlockPos pos) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(hitter, pos));
    }

    /** Breaking a block: the left click, the break event, then the block goes. */
    public boolean breakBlock(ServerPlayer breaker, BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(breaker, pos))) return false;
        BlockState state = level.getBlockState(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, breaker))) return false;
        // Nothing drops, since the drop flag is false; a survival player breaking a block in the
        // game gets its drops.
        return level.destroyBlock(pos, false, breaker);
    }

    /** Pressing a key on the client: an open screen takes it, else every mapping bound to it sees one click on the next client tick. */
    public void pressKey(int glfwKey) {
        if (client.screen != null) client.screen.keyPressed(glfwKey, 0, 0);
        else KeyMapping.click(glfwKey);
        tick();
    }

    /** Hovering a stack on the client: the tooltip lines it shows. */
    public List<Component> hoverItem(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, client.player, TooltipFlag.NORMAL);
    }

    /** Turning the mouse wheel over the open screen (positive is up). */
    public void scrollMouse(double amount) {
        if (client.screen != null) client.screen.mouseScrolled(0, 0, 0, amount);
    }

    /** A mouse click on the client (0 attack, 1 use): the mapping is about to act; true when the mod cancelled it. */
    public boolean clickMouse(int button) {
        KeyMapping mapping = button == 0 ? client.options.keyAttack : client.options.keyUse;
        // Only the event is posted; the attack or use itself does not follow, as it would in the
        // game.
        return MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button, mapping, InteractionHand.MAIN_HAND));
    }

    /** Clicking a slot of the menu the player has open. */
    public void clickSlot(Player clicker, int slot, int button, ClickType type) {
        clicker.containerMenu.clicked(slot, button, type, clicker);
    }

    /** Runs one command line for a source; failures reach the source, as the game's command line does. */
    public int command(CommandSourceStack source, String line) {
        return commands.performPrefixedCommand(source, line);
    }

    /** After loading, runs each line of standard input as a command of the operator and prints what the players are told. */
    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        Host host = get();
        CommandSourceStack source = new CommandSourceStack(host.operator, 4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            host.command(source, line.trim());
            host.tick();
            for (ServerPlayer p : host.server.getPlayerList().getPlayers()) {
                for (Component message : p.getReceivedMessages()) {
                    System.out.println("[" + p.getName().getString() + "] " + message.getString());
                }
                p.getReceivedMessages().clear();
            }
        }
    }
}
