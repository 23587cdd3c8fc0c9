/*
 * Converts Chinese text into lowercase, toneless, space-separated pinyin and holds a static table
 * that maps pinyin syllables to int values. The table is a LinkedHashMap. The static initializer
 * builds it once by creating the map and then calling initTable, which makes one addEntry call per
 * syllable. Iteration therefore returns syllables in the listed order, which is also ascending
 * value order. normalizeKey does not read the table.
 */
package app.gallery;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashMap;

public abstract class PinyinIndex {

    // Pinyin syllables with the character code each one starts at.
    public static LinkedHashMap pinyinTable;

    /**
     * Never returns null: a null input, or a failed pinyin conversion, gives "". Lowercasing uses
     * the default locale. The result is in the same case as the table keys, which are all
     * lowercase.
     */
    public static final String normalizeKey(final String str) {
        if (str == null) return "";
        String replace;
        // A fresh format is built on each call with tones stripped; its other settings keep
        // pinyin4j's defaults, so syllables come out lowercase.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            // The space separator goes between syllables, and true keeps characters that have no
            // pinyin instead of dropping them; for example, "中国" becomes "zhong guo".
            replace = PinyinHelper.toHanYuPinyinString(str, format, " ", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The checked format-combination exception becomes a null result, which the next check
            // maps to the empty string.
            replace = null;
        }
        if (replace == null) return "";
        // Pinyin is already lowercase, so this mainly affects retained non-Chinese text: Latin
        // letters such as "AB" come out as "ab".
        return replace.toLowerCase();
    }

    /**
     * put replaces the value when initial is already a key, and in a LinkedHashMap a replaced key
     * keeps its first position, so repeated calls never reorder or grow the table. pinyinTable
     * must be non-null; the static initializer creates it before initTable runs.
     */
    public static void addEntry(String initial, int key) {
        LinkedHashMap linkedHashMap = pinyinTable;
        Integer valueOf = new Integer(key);
        linkedHashMap.put(initial, valueOf);
    }

    /**
     * Fills the table in value order, from -20319 for "a" up to -10254 for "zuo". Calling it again
     * after class initialization only re-puts identical pairs, which leaves size and order
     * unchanged.
     */
    public static void initTable() {
        addEntry("a", -20319);
        addEntry("ai", -20317);
        addEntry("an", -20304);
        addEntry("ang", -20295);
        addEntry("ao", -20292);
        // The b group rises from -20283 ("ba") to -19784 ("bu"), continuing above the last a
        // value, -20292.
        addEntry("ba", -20283);
        addEntry("bai", -20265);
        addEntry("ban", -20257);
        addEntry("bang", -20242);
        addEntry("bao", -20230);
        addEntry("bei", -20051);
        addEntry("ben", -20036);
        addEntry("beng", -20032);
        addEntry("bi", -20026);
        addEntry("bian", -20002);
        addEntry("biao", -19990);
        addEntry("bie", -19986);
        addEntry("bin", -19982);
        addEntry("bing", -19976);
        addEntry("bo", -19805);
        addEntry("bu", -19784);
        // The c group spans -19775 ("ca") to -19224 ("cuo"); the ch syllables sit inside it,
        // between "ceng" and "ci", in value order.
        addEntry("ca", -19775);
        addEntry("cai", -19774);
        addEntry("can", -19763);
        addEntry("cang", -19756);
        addEntry("cao", -19751);
        addEntry("ce", -19746);
        addEntry("ceng", -19741);
        addEntry("cha", -19739);
        addEntry("chai", -19728);
        addEntry("chan", -19725);
        addEntry("chang", -19715);
        addEntry("chao", -19540);
        addEntry("che", -19531);
        addEntry("chen", -19525);
        addEntry("cheng", -19515);
        addEntry("chi", -19500);
        addEntry("chong", -19484);
        addEntry("chou", -19479);
        addEntry("chu", -19467);
        addEntry("chuai", -19289);
        addEntry("chuan", -19288);
        addEntry("chuang", -19281);
        addEntry("chui", -19275);
        addEntry("chun", -19270);
        addEntry("chuo", -19263);
        addEntry("ci", -19261);
        addEntry("cong", -19249);
        addEntry("cou", -19243);
        addEntry("cu", -19242);
        addEntry("cuan", -19238);
        addEntry("cui", -19235);
        addEntry("cun", -19227);
        addEntry("cuo", -19224);
        // The d group runs from -19218 ("da") to -18722 ("duo").
        addEntry("da", -19218);
        addEntry("dai", -19212);
        addEntry("dan", -19038);
        addEntry("dang", -19023);
        addEntry("dao", -19018);
        addEntry("de", -19006);
        addEntry("deng", -19003);
        addEntry("di", -18996);
        addEntry("dian", -18977);
        addEntry("diao", -18961);
        addEntry("die", -18952);
        addEntry("ding", -18783);
        addEntry("diu", -18774);
        addEntry("dong", -18773);
        addEntry("dou", -18763);
        addEntry("du", -18756);
        addEntry("duan", -18741);
        addEntry("dui", -18735);
        addEntry("dun", -18731);
        addEntry("duo", -18722);
        // There are only three e syllables, from -18710 to -18696.
        addEntry("e", -18710);
        addEntry("en", -18697);
        addEntry("er", -18696);
        // The f group runs from -18526 ("fa") to -18446 ("fu").
        addEntry("fa", -18526);
        addEntry("fan", -18518);
        addEntry("fang", -18501);
        addEntry("fei", -18490);
        addEntry("fen", -18478);
        addEntry("feng", -18463);
        addEntry("fo", -18448);
        addEntry("fou", -18447);
        addEntry("fu", -18446);
        // The g group runs from -18239 ("ga") to -17928 ("guo").
        addEntry("ga", -18239);
        addEntry("gai", -18237);
        addEntry("gan", -18231);
        addEntry("gang", -18220);
        addEntry("gao", -18211);
        addEntry("ge", -18201);
        addEntry("gei", -18184);
        addEntry("gen", -18183);
        addEntry("geng", -18181);
        addEntry("gong", -18012);
        addEntry("gou", -17997);
        addEntry("gu", -17988);
        addEntry("gua", -17970);
        addEntry("guai", -17964);
        addEntry("guan", -17961);
        addEntry("guang", -17950);
        addEntry("gui", -17947);
        addEntry("gun", -17931);
        addEntry("guo", -17928);
        // The h group runs from -17922 ("ha") to -17427 ("huo"); no key starts with i, so j
        // follows directly.
        addEntry("ha", -17922);
        addEntry("hai", -17759);
        addEntry("han", -17752);
        addEntry("hang", -17733);
        addEntry("hao", -17730);
        addEntry("he", -17721);
        addEntry("hei", -17703);
        addEntry("hen", -17701);
        addEntry("heng", -17697);
        addEntry("hong", -17692);
        addEntry("hou", -17683);
        addEntry("hu", -17676);
        addEntry("hua", -17496);
        addEntry("huai", -17487);
        addEntry("huan", -17482);
        addEntry("huang", -17468);
        addEntry("hui", -17454);
        addEntry("hun", -17433);
        addEntry("huo", -17427);
        // The j group begins at "ji" (-17417) rather than at a "ja" key, and ends at "jun"
        // (-16647).
        addEntry("ji", -17417);
        addEntry("jia", -17202);
        addEntry("jian", -17185);
        addEntry("jiang", -16983);
        addEntry("jiao", -16970);
        addEntry("jie", -16942);
        addEntry("jin", -16915);
        addEntry("jing", -16733);
        addEntry("jiong", -16708);
        addEntry("jiu", -16706);
        addEntry("ju", -16689);
        addEntry("juan", -16664);
        addEntry("jue", -16657);
        addEntry("jun", -16647);
        // The k group runs from -16474 ("ka") to -16216 ("kuo").
        addEntry("ka", -16474);
        addEntry("kai", -16470);
        addEntry("kan", -16465);
        addEntry("kang", -16459);
        addEntry("kao", -16452);
        addEntry("ke", -16448);
        addEntry("ken", -16433);
        addEntry("keng", -16429);
        addEntry("kong", -16427);
        addEntry("kou", -16423);
        addEntry("ku", -16419);
        addEntry("kua", -16412);
        addEntry("kuai", -16407);
        addEntry("kuan", -16403);
        addEntry("kuang", -16401);
        addEntry("kui", -16393);
        addEntry("kun", -16220);
        addEntry("kuo", -16216);
        // The l group runs from -16212 ("la") to -15652 ("luo").
        addEntry("la", -16212);
        addEntry("lai", -16205);
        addEntry("lan", -16202);
        addEntry("lang", -16187);
        addEntry("lao", -16180);
        addEntry("le", -16171);
        addEntry("lei", -16169);
        addEntry("leng", -16158);
        addEntry("li", -16155);
        addEntry("lia", -15959);
        addEntry("lian", -15958);
        addEntry("liang", -15944);
        addEntry("liao", -15933);
        addEntry("lie", -15920);
        addEntry("lin", -15915);
        addEntry("ling", -15903);
        addEntry("liu", -15889);
        addEntry("long", -15878);
        addEntry("lou", -15707);
        addEntry("lu", -15701);
        // "lv" (-15681) sits between "lu" (-15701) and "luan" (-15667), because placement follows
        // value, not spelling; this key uses v where "lue" uses u.
        addEntry("lv", -15681);
        addEntry("luan", -15667);
        addEntry("lue", -15661);
        addEntry("lun", -15659);
        addEntry("luo", -15652);
        // The m group runs from -15640 ("ma") to -15180 ("mu").
        addEntry("ma", -15640);
        addEntry("mai", -15631);
        addEntry("man", -15625);
        addEntry("mang", -15454);
        addEntry("mao", -15448);
        addEntry("me", -15436);
        addEntry("mei", -15435);
        addEntry("men", -15419);
        addEntry("meng", -15416);
        addEntry("mi", -15408);
        addEntry("mian", -15394);
        addEntry("miao", -15385);
        addEntry("mie", -15377);
        addEntry("min", -15375);
        addEntry("ming", -15369);
        addEntry("miu", -15363);
        addEntry("mo", -15362);
        addEntry("mou", -15183);
        addEntry("mu", -15180);
        // The n group runs from -15165 ("na") to -14926 ("nuo").
        addEntry("na", -15165);
        addEntry("nai", -15158);
        addEntry("nan", -15153);
        addEntry("nang", -15150);
        addEntry("nao", -15149);
        addEntry("ne", -15144);
        addEntry("nei", -15143);
        addEntry("nen", -15141);
        addEntry("neng", -15140);
        addEntry("ni", -15139);
        addEntry("nian", -15128);
        addEntry("niang", -15121);
        addEntry("niao", -15119);
        addEntry("nie", -15117);
        addEntry("nin", -15110);
        addEntry("ning", -15109);
        addEntry("niu", -14941);
        addEntry("nong", -14937);
        addEntry("nu", -14933);
        // "nv" likewise falls between "nu" and "nuan" by value.
        addEntry("nv", -14930);
        addEntry("nuan", -14929);
        addEntry("nue", -14928);
        addEntry("nuo", -14926);
        // The o group has two keys with consecutive values, -14922 and -14921.
        addEntry("o", -14922);
        addEntry("ou", -14921);
        // The p group runs from -14914 ("pa") to -14645 ("pu").
        addEntry("pa", -14914);
        addEntry("pai", -14908);
        addEntry("pan", -14902);
        addEntry("pang", -14894);
        addEntry("pao", -14889);
        addEntry("pei", -14882);
        addEntry("pen", -14873);
        addEntry("peng", -14871);
        addEntry("pi", -14857);
        addEntry("pian", -14678);
        addEntry("piao", -14674);
        addEntry("pie", -14670);
        addEntry("pin", -14668);
        addEntry("ping", -14663);
        addEntry("po", -14654);
        addEntry("pu", -14645);
        // The q group starts at "qi" (-14630) and ends at "qun" (-14151).
        addEntry("qi", -14630);
        addEntry("qia", -14594);
        addEntry("qian", -14429);
        addEntry("qiang", -14407);
        addEntry("qiao", -14399);
        addEntry("qie", -14384);
        addEntry("qin", -14379);
        addEntry("qing", -14368);
        addEntry("qiong", -14355);
        addEntry("qiu", -14353);
        addEntry("qu", -14345);
        addEntry("quan", -14170);
        addEntry("que", -14159);
        addEntry("qun", -14151);
        // The r group starts at "ran" (-14149); there is no "ra" key.
        addEntry("ran", -14149);
        addEntry("rang", -14145);
        addEntry("rao", -14140);
        addEntry("re", -14137);
        addEntry("ren", -14135);
        addEntry("reng", -14125);
        addEntry("ri", -14123);
        addEntry("rong", -14122);
        addEntry("rou", -14112);
        addEntry("ru", -14109);
        addEntry("ruan", -14099);
        addEntry("rui", -14097);
        addEntry("run", -14094);
        addEntry("ruo", -14092);
        // The s group runs from -14090 ("sa") to -13326 ("suo"), with the sh syllables between
        // "seng" and "si".
        addEntry("sa", -14090);
        addEntry("sai", -14087);
        addEntry("san", -14083);
        addEntry("sang", -13917);
        addEntry("sao", -13914);
        addEntry("se", -13910);
        addEntry("sen", -13907);
        addEntry("seng", -13906);
        addEntry("sha", -13905);
        addEntry("shai", -13896);
        addEntry("shan", -13894);
        addEntry("shang", -13878);
        addEntry("shao", -13870);
        addEntry("she", -13859);
        addEntry("shen", -13847);
        addEntry("sheng", -13831);
        addEntry("shi", -13658);
        addEntry("shou", -13611);
        addEntry("shu", -13601);
        addEntry("shua", -13406);
        addEntry("shuai", -13404);
        addEntry("shuan", -13400);
        addEntry("shuang", -13398);
        addEntry("shui", -13395);
        addEntry("shun", -13391);
        addEntry("shuo", -13387);
        addEntry("si", -13383);
        addEntry("song", -13367);
        addEntry("sou", -13359);
        addEntry("su", -13356);
        addEntry("suan", -13343);
        addEntry("sui", -13340);
        addEntry("sun", -13329);
        addEntry("suo", -13326);
        // The t group runs from -13318 ("ta") to -12849 ("tuo"); no key starts with u or v, so w
        // follows.
        addEntry("ta", -13318);
        addEntry("tai", -13147);
        addEntry("tan", -13138);
        addEntry("tang", -13120);
        addEntry("tao", -13107);
        addEntry("te", -13096);
        addEntry("teng", -13095);
        addEntry("ti", -13091);
        addEntry("tian", -13076);
        addEntry("tiao", -13068);
        addEntry("tie", -13063);
        addEntry("ting", -13060);
        addEntry("tong", -12888);
        addEntry("tou", -12875);
        addEntry("tu", -12871);
        addEntry("tuan", -12860);
        addEntry("tui", -12858);
        addEntry("tun", -12852);
        addEntry("tuo", -12849);
        // The w group runs from -12838 ("wa") to -12585 ("wu").
        addEntry("wa", -12838);
        addEntry("wai", -12831);
        addEntry("wan", -12829);
        addEntry("wang", -12812);
        addEntry("wei", -12802);
        addEntry("wen", -12607);
        addEntry("weng", -12597);
        addEntry("wo", -12594);
        addEntry("wu", -12585);
        // The x group starts at "xi" (-12556) and ends at "xun" (-11861).
        addEntry("xi", -12556);
        addEntry("xia", -12359);
        addEntry("xian", -12346);
        addEntry("xiang", -12320);
        addEntry("xiao", -12300);
        addEntry("xie", -12120);
        addEntry("xin", -12099);
        addEntry("xing", -12089);
        addEntry("xiong", -12074);
        addEntry("xiu", -12067);
        addEntry("xu", -12058);
        addEntry("xuan", -12039);
        addEntry("xue", -11867);
        addEntry("xun", -11861);
        // The y group runs from -11847 ("ya") to -11067 ("yun").
        addEntry("ya", -11847);
        addEntry("yan", -11831);
        addEntry("yang", -11798);
        addEntry("yao", -11781);
        addEntry("ye", -11604);
        addEntry("yi", -11589);
        addEntry("yin", -11536);
        addEntry("ying", -11358);
        addEntry("yo", -11340);
        addEntry("yong", -11339);
        addEntry("you", -11324);
        addEntry("yu", -11303);
        addEntry("yuan", -11097);
        addEntry("yue", -11077);
        addEntry("yun", -11067);
        // The z group runs from -11055 ("za") to -10254 ("zuo"), the highest value in the table,
        // with the zh syllables between "zeng" and "zi".
        addEntry("za", -11055);
        addEntry("zai", -11052);
        addEntry("zan", -11045);
        addEntry("zang", -11041);
        addEntry("zao", -11038);
        addEntry("ze", -11024);
        addEntry("zei", -11020);
        addEntry("zen", -11019);
        addEntry("zeng", -11018);
        addEntry("zha", -11014);
        addEntry("zhai", -10838);
        addEntry("zhan", -10832);
        addEntry("zhang", -10815);
        addEntry("zhao", -10800);
        addEntry("zhe", -10790);
        addEntry("zhen", -10780);
        addEntry("zheng", -10764);
        addEntry("zhi", -10587);
        addEntry("zhong", -10544);
        addEntry("zhou", -10533);
        addEntry("zhu", -10519);
        addEntry("zhua", -10331);
        addEntry("zhuai", -10329);
        addEntry("zhuan", -10328);
        addEntry("zhuang", -10322);
        addEntry("zhui", -10315);
        addEntry("zhun", -10309);
        addEntry("zhuo", -10307);
        addEntry("zi", -10296);
        addEntry("zong", -10281);
        addEntry("zou", -10274);
        addEntry("zu", -10270);
        addEntry("zuan", -10262);
        addEntry("zui", -10260);
        addEntry("zun", -10256);
        addEntry("zuo", -10254);
    }

    static {
        // The map must exist before initTable runs, because addEntry puts into it directly; 500 is
        // only an initial capacity hint, not a size limit. Both steps run once, when the class is
        // initialized.
        pinyinTable = new LinkedHashMap(500);
        initTable();
    }
}
