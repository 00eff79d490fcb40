/*
 * Shows a fixed, paged in-game manual as a Minecraft client screen. The static block fills PAGES
 * once with one String array per page, and each element is a single pre-formatted line with §
 * colour codes; the screen draws each line as given and never wraps or measures it. currentPage is
 * the only mutable state. The two buttons, the arrow and A/D keys and the mouse wheel each move it
 * by one within 0..PAGES.size()-1 and then call updateButtons, while render reads it every frame
 * to choose the page to draw. init must run before updateButtons, because it creates the buttons
 * that method touches.
 */
package com.example.dawnsword.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * 黎明之剑 Mod 教程指南书——自定义Screen，书页样式，可翻页浏览。
 */
public class ModManualScreen extends Screen {

    /**
     * Index into PAGES, always kept within 0..PAGES.size()-1 by the bounds checks in every
     * navigation path. init never resets it, so running init again on the same instance keeps the
     * reader on the same page.
     */
    private int currentPage = 0;
    /**
     * Created in init and read by updateButtons, so both fields are null until init has run.
     */
    private Button prevButton;
    private Button nextButton;

    /**
     * The page box is centred on the screen, and init and render both derive its top edge from
     * PAGE_HEIGHT. A change here moves the buttons and the page together.
     */
    private static final int PAGE_WIDTH = 320;
    private static final int PAGE_HEIGHT = 220;
    /**
     * Upper limit on the spacing between text lines; render shrinks the spacing for pages too long
     * to fit at this value.
     */
    private static final int LINE_HEIGHT = 11;
    private static final int MARGIN_X = 20;
    /**
     * Offset of the first text line below the page top. It clears the title at +7 and the divider
     * at +19, and render also subtracts it from the height available for lines.
     */
    private static final int MARGIN_Y = 28;

    // ==================== 书籍页面内容 ====================
    private static final List<String[]> PAGES = new ArrayList<>();

    static {
        // ===== 第1页：封面 =====
        PAGES.add(new String[]{
            "§6§l═══ 黎明之剑指南 ═══",
            "",
            "§r欢迎来到黎明之剑世界！",
            "",
            "本mod添加了7把独特武器、",
            "2套可升级的骑士套装、",
            "碎片充能系统、泥土压缩系列",
            "等丰富内容。",
            "",
            "§7共23页，按顺序阅读。",
            "§7左/右键或滚轮翻页。",
            "§7祝你旅途愉快！"
        });

        // ===== 第2页：普通武器 =====
        PAGES.add(new String[]{
            "§6§l══ 武器篇（上）══",
            "",
            "§2§l治愈之剑 §r(木剑)",
            "攻击僵尸村民启动治愈转化",
            "",
            "§b§l愈铁之剑 §r(铁剑)",
            "每2秒修复背包内所有工具",
            "1点耐久（手持生效）",
            "",
            "§9§l闪耀之剑 §r(钻石剑)",
            "永久防火+夜视效果",
            "15格内亡灵生物不攻击你",
            "普通怪物恐惧逃跑"
        });

        // ===== 第3页：特殊武器 =====
        PAGES.add(new String[]{
            "§6§l══ 武器篇（下）══",
            "",
            "§6§l荣耀之剑 §r(下界合金)",
            "防火+夜视+亡灵不攻击",
            "攻击10%概率回血5秒",
            "死亡消耗15%耐久满血复活",
            "",
            "§d§l黎明之剑 §r(钻石级)",
            "10点攻击+以上全部效果",
            "+恐惧光环(怪物逃跑)",
            "",
            "§4§l腐败之剑 §r(下界合金)",
            "夜视+防火+免疫中毒凋零",
            "右键召唤8怪物作战(见P13)"
        });

        // ===== 第4页：套装一览 =====
        PAGES.add(new String[]{
            "§a§l══ 基础套装效果 ══",
            "",
            "§b§l黎明套装（4件齐全）",
            "• 永久生命恢复 III",
            "• 每60秒获45秒吸收 V",
            "• 免疫摔落伤害与虚弱",
            "• 受击触发:",
            "  10%概率→10秒无敌",
            "  20%概率→5秒无敌",
            "  70%概率→触发荆棘",
            "",
            "§4§l腐败套装（4件齐全）",
            "• 10格内生物虚弱 III",
            "• 攻击造成2%~35%目标",
            "  最大生命伤害",
            "• 10%概率无视致命伤5秒"
        });

        // ===== 第5页：黎明骑士 Lv10-50 =====
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·被动1 ══",
            "",
            "§e§lLv.10 §r骑士的精神",
            "血量<30%获得生命恢复V",
            "血量<60%获得生命恢复II",
            "（持续10秒自动刷新）",
            "",
            "§e§lLv.30 §r骑士的不败",
            "每60秒自动获得500点",
            "伤害吸收护盾，持续45秒",
            "",
            "§e§lLv.50 §r骑士的不屈",
            "永久获得夜视+防火",
            "+抗性提升效果"
        });

        // ===== 第6页：黎明骑士 Lv70-90 =====
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·被动2 ══",
            "",
            "§e§lLv.70 §r骑士之道",
            "属性大幅提升：",
            "• +50 最大生命值",
            "• +40 护甲值",
            "• +300% 移动速度",
            "• +4 攻击速度",
            "• +45% 伤害加成",
            "",
            "§e§lLv.90 §r最后一步",
            "每5秒对25格内敌对生物",
            "造成自身最大生命0.1%伤害",
            "每30秒使范围内敌人着火"
        });

        // ===== 第7页：黎明骑士 主动技能 Lv20-60 =====
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·主动1 ══",
            "",
            "§e§lLv.20 §r圣光 §7[Z键]",
            "前方锥形(~60°)区域释放",
            "圣光伤害+虚弱+缓慢",
            "CD: 20s (黎明中3s)",
            "",
            "§e§lLv.40 §r祝福 §7[X键]",
            "吸取敌人力量增强自身",
            "+HP/+ATK/+SPD/跳×3",
            "获时运III·幸运III·抢夺V",
            "持续60秒 CD:75s",
            "",
            "§e§lLv.60 §r沉默 §7[C键]",
            "召唤钻石剑打击敌对",
            "命中越多无敌越长 CD:60s"
        });

        // ===== 第8页：黎明骑士 主动2 Lv80-100 =====
        PAGES.add(new String[]{
            "§e§l══ 黎明骑士·主动2 ══",
            "",
            "§e§lLv.80 §r骑士之爱 §7[V键]",
            "15格范围持续55秒",
            "每秒治疗友方10%最大生命",
            "对敌对造成5%最大生命伤",
            "(亡灵双倍伤害)",
            "CD: 80s (黎明中3s)",
            "",
            "§e§lLv.100 §r黎明时刻 §7[B键]",
            "护甲999+韧性100！",
            "全正面buff+飞行能力",
            "设为白天正午晴天",
            "全技能CD固定为3秒",
            "持续120s 手关15s/超时300s"
        });

        // ===== 第9页：黑暗骑士 Lv10-50 =====
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·被动1 ══",
            "",
            "§5§lLv.10 §r堕落的腐败",
            "敌对生物不再主动攻击你",
            "（被标记为友军）",
            "",
            "§5§lLv.30 §r黑暗吸取",
            "每60秒吸取10格内所有",
            "生物15%最大生命",
            "回复其中一半给自己",
            "每次命中额外+5腐败度",
            "",
            "§5§lLv.50 §r黑暗的不屈",
            "永久夜视+防火效果",
            "死亡消耗100腐败度满血复活"
        });

        // ===== 第10页：黑暗骑士 Lv70-90 =====
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·被动2 ══",
            "",
            "§5§lLv.70 §r黑暗的加护",
            "属性大幅提升：",
            "• +55 最大生命值",
            "• +40 护甲值",
            "• +200% 移动速度",
            "• +45% 技能伤害加成",
            "• 击杀敌人+2腐败度",
            "",
            "§5§lLv.90 §r距离神最近的一步",
            "每120秒自动激活：",
            "获得30秒无敌+飞行",
            "（无需手动操作）"
        });

        // ===== 第11页：黑暗骑士 主动1 Lv20-60 =====
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·主动1 ══",
            "",
            "§5§lLv.20 §r腐败的侦查 §7[Z]",
            "召唤分身（消耗15腐败度）",
            "§c右键分身§r进入控制模式！",
            "飞行移动+屏幕中央准心",
            "控制60秒 每秒-1腐败度",
            "按 §7K键 §r退出控制",
            "CD: 20秒",
            "",
            "§5§lLv.40 §r腐蚀之气 §7[X]",
            "半径12格释放凋零毒雾",
            "(凋零+中毒+黑暗)",
            "持续25秒 CD:40s",
            "",
            "§5§lLv.60 §r死灵召唤 §7[C]",
            "瞬移5格+范围伤害+标记",
            "目标死亡召亡灵 CD:30s"
        });

        // ===== 第12页：黑暗骑士 主动2 Lv80-100 =====
        PAGES.add(new String[]{
            "§5§l══ 黑暗骑士·主动2 ══",
            "",
            "§5§lLv.80 §r黑暗降临 §7[V]",
            "15格范围持续55秒",
            "削弱圈内所有敌人属性",
            "(虚弱+缓慢=-10%属性)",
            "自身获得生命恢复V",
            "CD: 80秒",
            "",
            "§5§lLv.100 §r黑暗时刻 §7[B]",
            "§l终极技能！",
            "+200HP/+600甲/+150韧性",
            "全正面buff+飞行能力",
            "改为黑夜+雷雨天气",
            "清除所有技能冷却！",
            "每秒+10腐败度 持续120秒",
            "手动关15s/超时300sCD"
        });

        // ===== 第13页：碎片充能系统（白天/黑夜） =====
        PAGES.add(new String[]{
            "§d§l══ 碎片充能系统 ══",
            "",
            "§b§l黎明碎片",
            "充能条件（需同时满足）：",
            "• 放入物品展示框中",
            "• 所在位置为白天",
            "• 天空光照等级 ≥ 10",
            "",
            "§4§l腐败碎片",
            "充能条件（需同时满足）：",
            "• 放入物品展示框中",
            "• Y坐标低于 -20",
            "• 天空光照 = 0（完全黑暗）",
            "",
            "§6充能槽：共12格",
            "每格需要2分钟",
            "手持碎片可查看进度条"
        });

        // ===== 第14页：泥土压缩系列（上） =====
        PAGES.add(new String[]{
            "§6§l══ 泥土压缩系列 ══",
            "",
            "§a§l压缩合成链：",
            "§r泥土→压缩→一重→二重→精华",
            "§r→精华块→工作台",
            "§7合成：9泥土=1压缩（以此类推）",
            "§7• 9压缩=1一重 9一重=1二重",
            "§7• 9二重=1泥土精华",
            "",
            "§b§l泥土精华棒",
            "§r手持/副手获500护甲值",
            "§7合成：2精华→1棒/2块→4棒",
            "",
            "§b§l泥土精华工作台",
            "§r右键打开3×3合成界面",
            "§r支持泥土精华系列特殊配方"
        });

        // ===== 第15页：泥土创世之剑 =====
        PAGES.add(new String[]{
            "§6§l══ 泥土创世之剑 ══",
            "",
            "§6§l泥土创世之剑 §r(下界合金级)",
            "§7耐久640000 §8攻击220 §7攻速2.0",
            "",
            "§b§l护甲（手持/副手）：",
            "§r获500护甲 每耗100耐久+1护甲",
            "",
            "§d§l背包耐久保护：",
            "§r代替背包武器消耗耐久",
            "§r排除无法破坏/超耐久物品",
            "",
            "§e§l泥土精华工作台特殊功能：",
            "§r剑+泥土=修复(1土1耐久)",
            "§r剑+精华=附魔(每分自修1%)"
        });

        // ===== 第16页：泥土精华套装（上） =====
        PAGES.add(new String[]{
            "§2§l══ 泥土精华套装（上）══",
            "",
            "§6§l获取方式",
            "§r在泥土精华工作台合成：",
            "§7头盔 / 胸甲 / 护腿 / 靴子",
            "§7材料：泥土精华系列",
            "",
            "§6§l泥土物品栏 §7[N键]",
            "§r集齐全套4件后，按N键打开",
            "§r独立储泥空间：",
            "§7• 初始容量 1000",
            "§7• 存入泥土可扩容至 25000",
            "",
            "§6§l容量兑换比：",
            "§7• 存入精华扩容 10:1",
            "§7• 取出/用于合成 100:1"
        });

        // ===== 第17页：泥土精华套装（中） =====
        PAGES.add(new String[]{
            "§2§l══ 泥土精华套装（中）══",
            "",
            "§6§l泥之成长（按存泥量线性）",
            "§r每存 100 泥可获得：",
            "§7• +0.5 最大生命",
            "§7• +0.06% 伤害减免",
            "",
            "§6§l套装减伤",
            "§r每件装备提供 10% 加算减伤：",
            "§7• 2件 = 20%   3件 = 30%",
            "§7• 4件满穿 = 40%",
            "",
            "§e存泥越多，成长越高。",
            "§e多囤泥、勤扩容，泥即是力量！"
        });

        // ===== 第18页：泥土精华套装（下） =====
        PAGES.add(new String[]{
            "§2§l══ 泥土精华套装（下）══",
            "",
            "§6§l被动抵伤",
            "§r泥存量超过阈值T时，50%概率",
            "§r用1泥抵消1点伤害（冷却0.5秒）",
            "§7T=500+(容量-1000)/1000×20 取整",
            "",
            "§6§l紧急避险（致命伤触发）",
            "§r伤害≥当前生命+吸收盾时：",
            "§7扣100泥→15秒无敌",
            "§7+10秒生命恢复III 冷却30秒",
            "",
            "§6§l自动补充",
            "§7每5秒补 min(25,容量/1000取整)",
            "§7（从环境/泥土精华库存）",
            "",
            "§a死亡后泥土数据保留，复活不丢失"
        });

        // ===== 第19页：创世泥土护腿（上） =====
        PAGES.add(new String[]{
            "§d§l══ 创世泥土护腿（上）══",
            "",
            "§d§l创世级装备 §r创世工作台合成",
            "§7硬度极高，仅多功能泥土精华权杖可破坏",
            "",
            "§6§l配方 §7(3×3，4/7槽位留空)：",
            "§r0/2=泥土精华块 1=泥土创世之剑",
            "§r3=精华头盔 5=精华胸甲",
            "§r6=精华护腿 8=精华靴子",
            "",
            "§b§l独立泥土存储 §7[N键开创世泥土栏]",
            "§r与泥土精华套完全独立、互不影响",
            "§r单穿护腿即激活泥土系统",
            "§7容量10000→250000 存精华1:1扩容",
            "§7取出/合成耗1000:1 每5秒自动补泥"
        });

        // ===== 第20页：创世泥土护腿（下） =====
        PAGES.add(new String[]{
            "§d§l══ 创世泥土护腿（下）══",
            "",
            "§6§l护甲：§r基础1000，每100泥+1",
            "§6§l受击：§r50%完全闪避，闪避失败再",
            "§r95%最大减伤（含致命伤害）",
            "§6§l被动抵伤：§r创世护腿 100% 恒定抵扣，",
            "§r泥≥500+0.5s CD 1泥抵1伤（无概率掷骰）",
            "§6§l抗击退：§r每500泥+0.1（最高25）",
            "§6§l真伤吸血：§r每1000泥+1%近战",
            "§r真伤+等量吸血（仅敌对生物）",
            "§6§l紧急无敌：§r致命伤触发，150秒",
            "§r无敌+生命恢复III，冷却180秒",
            "§6§l无限耐久§r·无法破坏·虚空坠落不丢失",
            "§7※与精华套差异：创世护腿无生命加成",
            "§7（精华套有每100泥+0.5生命）"
        });

        // ===== 第21页：泥土精华权杖 =====
        PAGES.add(new String[]{
            "§6§l══ 泥土精华权杖 ══",
            "",
            "§b§l多功能泥土精华权杖",
            "§7耐久80000 §8防火 §7悬浮手边",
            "§7合成(精华工作台3×3)：四角=块",
            "§7十字位=精华棒 中心=精华",
            "",
            "§b5形态自动切换：原始/镐/斧/铲/锄",
            "§b挖掘速度27.0(下界合金×3)",
            "§7采集等级4，可挖黑曜石",
            "",
            "§eShift+右键：锄地⇄铲路径",
            "§e~键：连锁挖掘开关",
            "§7破坏方块→4×4×4=64格连锁",
            "§7跳过容器/基岩 掉落进背包",
            "§7每方块耗1耐久 支持精准/时运",
            "§7耐久由mod保护逻辑监控"
        });

        // ===== 第22页：快捷键指南 =====
        PAGES.add(new String[]{
            "§3§l══ 操作指南 ══",
            "",
            "§e黎明骑士技能键：",
            "§7[Z] §r圣光 (Lv.20)",
            "§7[X] §r祝福 (Lv.40)",
            "§7[C] §r沉默 (Lv.60)",
            "§7[V] §r骑士之爱 (Lv.80)",
            "§7[B] §r黎明时刻 (Lv.100)",
            "§5黑暗骑士技能键：",
            "§7[Z] §r腐败侦查 (Lv.20)",
            "§7[X] §r腐蚀之气 (Lv.40)",
            "§7[C] §r死灵召唤 (Lv.60)",
            "§7[V] §r黑暗降临 (Lv.80)",
            "§7[B] §r黑暗时刻 (Lv.100)",
            "§7[K] §r退出分身控制",
            "§7[N] §r泥土物品栏",
            "§7[~] §r连锁挖掘开关"
        });

        // ===== 第23页：管理员指令 =====
        PAGES.add(new String[]{
            "§6§l══ 管理员指令 ══",
            "",
            "§e以下指令需要OP权限（2级）",
            "",
            "§a§l黎明骑士升满100级：",
            "§f/dawnsword dawn_max",
            "§7（升自己到100级）",
            "§f/dawnsword dawn_max <玩家名>",
            "§7（升指定玩家到100级）",
            "§5§l黑暗骑士升满100级：",
            "§f/dawnsword dark_max",
            "§7（升自己到100级）",
            "§f/dawnsword dark_max <玩家名>",
            "§7（升指定玩家到100级）",
            "",
            "§7穿戴套装后击杀敌对生物",
            "§7获得经验来自然升级"
        });
    }

    /**
     * The title component is only the screen's title; render draws its own styled heading rather
     * than using it.
     */
    public ModManualScreen() {
        super(Component.literal("黎明之剑指南"));
    }

    /**
     * Builds the two navigation buttons under the page box and registers them. Both positions come
     * from the current width and height, so they follow the screen size at the time init runs.
     */
    @Override
    protected void init() {
        // Must match the pageY formula in render, or the buttons drift away from the page. For a
        // height of 480, pageY is (480 - 220) / 2 - 10 = 120 and btnY is 120 + 220 + 5 = 345, just
        // under the bottom border.
        int pageY = (this.height - PAGE_HEIGHT) / 2 - 10;
        int btnY = pageY + PAGE_HEIGHT + 5;

        // 上一页
        this.prevButton = Button.builder(Component.literal("◀ 上一页"), btn -> {
            // This guard repeats the one behind the button's active flag, so a click can never
            // move the index below zero.
            if (currentPage > 0) {
                currentPage--;
                updateButtons();
            }
        }).bounds(this.width / 2 - 105, btnY, 95, 20).build();

        // 下一页
        this.nextButton = Button.builder(Component.literal("下一页 ▶"), btn -> {
            // Stops at the last index, size() - 1, which is 22 for the 23 pages built above.
            if (currentPage < PAGES.size() - 1) {
                currentPage++;
                updateButtons();
            }
        }).bounds(this.width / 2 + 10, btnY, 95, 20).build();

        // Registering the buttons lets super.render draw them and lets the screen route clicks to
        // their handlers.
        this.addRenderableWidget(prevButton);
        this.addRenderableWidget(nextButton);
        // Sets the initial enabled state; on the first page the previous button starts greyed out.
        updateButtons();
    }

    /**
     * Keeps the buttons in step with currentPage. Every path that changes the page calls it
     * straight after, so a disabled button always means there is no page in that direction.
     */
    private void updateButtons() {
        // Matches the bounds checks in the click handlers, the keys and the scroll handler.
        prevButton.active = currentPage > 0;
        nextButton.active = currentPage < PAGES.size() - 1;
    }

    /**
     * Draws in layers, from the background through the page box, border, heading, divider and
     * lines to the page number. The widgets come last, so they are painted after the page content.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);

        // Horizontal centring. A width of 640 gives (640 - 320) / 2 = 160, so the page spans x
        // 160..480.
        int pageX = (this.width - PAGE_WIDTH) / 2;
        int pageY = (this.height - PAGE_HEIGHT) / 2 - 10;

        // 书页背景（深灰色）
        graphics.fill(pageX, pageY, pageX + PAGE_WIDTH, pageY + PAGE_HEIGHT, 0xFF2A2A2A);
        // 边框
        int borderColor = 0xFF666666;
        // The four fills draw 1-pixel strips along the top, bottom, left and right edges, inside
        // the page rectangle.
        graphics.fill(pageX, pageY, pageX + PAGE_WIDTH, pageY + 1, borderColor);
        graphics.fill(pageX, pageY + PAGE_HEIGHT - 1, pageX + PAGE_WIDTH, pageY + PAGE_HEIGHT, borderColor);
        graphics.fill(pageX, pageY, pageX + 1, pageY + PAGE_HEIGHT, borderColor);
        graphics.fill(pageX + PAGE_WIDTH - 1, pageY, pageX + PAGE_WIDTH, pageY + PAGE_HEIGHT, borderColor);

        // 标题
        graphics.drawCenteredString(font, Component.literal("§6§l黎明之剑指南"),
                this.width / 2, pageY + 7, 0xFFFFFFFF);

        // 分隔线
        graphics.fill(pageX + MARGIN_X, pageY + 19,
                pageX + PAGE_WIDTH - MARGIN_X, pageY + 20, 0xFF666666);

        // 页面内容
        String[] page = PAGES.get(currentPage);
        // Lines are laid out 11 px apart from the margin. For a page of n lines, the last one
        // starts at pageY + 28 + (n-1)*11; for 13 lines that is pageY + 160. Longer pages close
        // their lines up so the last one ends above the page number at pageY + 206.
        int lineHeight = Math.min(LINE_HEIGHT, (PAGE_HEIGHT - 14 - MARGIN_Y) / page.length);
        // The lines start below the divider. The spacing was worked out from page.length, so the
        // loop needs no bounds check; a 17-line page gets 178 / 17 = 10 pixels per line instead of
        // 11.
        int textY = pageY + MARGIN_Y;
        // Each array element is drawn as one line, with no wrapping. An empty string leaves a
        // blank gap of lineHeight.
        for (String line : page) {
            graphics.drawString(font, Component.literal(line),
                    pageX + MARGIN_X, textY, 0xFFFFFFFF);
            // The step is added after the draw, so the first line sits exactly at pageY +
            // MARGIN_Y.
            textY += lineHeight;
        }

        // 页码
        graphics.drawCenteredString(font,
                Component.literal("§7" + (currentPage + 1) + " / " + PAGES.size()),
                this.width / 2, pageY + PAGE_HEIGHT - 14, 0xFFFFFFFF);

        // Draws the widgets registered in init, the two navigation buttons.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * LEFT and A go back a page, and RIGHT and D go forward, with the same limits as the buttons.
     * Any other key goes on to the base screen, which keeps its usual handling such as closing on
     * Escape.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key is consumed even at the first or last page, so it never falls through to super.
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) { // LEFT or A — 上一页
            // At page zero the index does not change, but the key still counts as handled.
            if (currentPage > 0) { currentPage--; updateButtons(); }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) { // RIGHT or D — 下一页
            // The upper bound is PAGES.size() - 1, so pressing forward on the last page does
            // nothing.
            if (currentPage < PAGES.size() - 1) { currentPage++; updateButtons(); }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Only the vertical amount counts, and only its sign; one wheel notch or a large trackpad
     * delta each move exactly one page. scrollX is ignored.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A positive scrollY, the wheel rolled up, goes back a page. On page zero it falls through
        // without changing anything.
        if (scrollY > 0 && currentPage > 0) {
            currentPage--;
            updateButtons();
        } else if (scrollY < 0 && currentPage < PAGES.size() - 1) {
            currentPage++;
            updateButtons();
        }
        // The event is always reported as handled, even when nothing moved, so it never reaches
        // the base screen.
        return true;
    }

    /**
     * Returning false means the manual does not pause a single-player game, so the world keeps
     * running while the player reads.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
