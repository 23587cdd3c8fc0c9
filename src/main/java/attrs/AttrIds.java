/*
 * Gathers data for Android's styled-attribute API: attribute arrays that can be handed to
 * obtainStyledAttributes, and integer positions that select one slot of the resulting TypedArray.
 * The fields taken from the generated R class pair each styleable array (MakeupBean,
 * MakeupClassBean, MakeupSubOption, MakeupCombinationGroup) with the positions of its attributes,
 * so a position only means something against its own array. Static members initialize in text
 * order. The first R-based fields come first, then the literal arrays and numbers, then a second
 * block that points attrIdList at the MakeupBean array, then a second run of R-based aliases.
 */
package attrs;

/**
 * The class is abstract and holds only statics, so it cannot be instantiated directly. Every field
 * is a mutable public static, and reassigning one changes it for every reader.
 */
public abstract class AttrIds
{
    /**
     * This field is assigned twice during class init: first the 50-entry literal in the first
     * static block, then the MakeupBean array from R in the second block. After init it holds the
     * MakeupBean array, so positions such as keyAttr apply to it.
     */
    public static int[] attrIdList;
    /**
     * The static block sets the plain-letter fields A through W to 26 through 49 in letter order,
     * skipping 43. Y and Z get 0 and 1, and there is no plain-letter X field.
     */
    public static int attrIdA;
    /**
     * The 0-suffix fields run E0 through Z0 from 0 to 22 in letter order, skipping 17. A0 and B0
     * repeat the values 3 and 4 of H0 and I0, and no C0 or D0 field exists.
     */
    public static int attrIdA0;
    public static int attrIdB;
    public static int attrIdB0;
    public static int attrIdC;
    public static int attrIdD;
    public static int attrIdE;
    public static int attrIdE0;
    public static int attrIdF;
    public static int attrIdF0;
    public static int attrIdG;
    public static int attrIdG0;
    public static int attrIdH;
    public static int attrIdH0;
    public static int attrIdI;
    public static int attrIdI0;
    public static int attrIdJ;
    public static int attrIdJ0;
    public static int attrIdK;
    public static int attrIdK0;
    public static int attrIdL;
    public static int attrIdL0;
    public static int attrIdM;
    public static int attrIdM0;
    public static int attrIdN;
    public static int attrIdN0;
    public static int attrIdO;
    public static int attrIdO0;
    public static int attrIdP;
    public static int attrIdP0;
    public static int attrIdQ;
    public static int attrIdQ0;
    public static int attrIdR;
    public static int attrIdR0;
    public static int attrIdS;
    public static int attrIdS0;
    public static int attrIdT;
    public static int attrIdT0;
    public static int attrIdU;
    public static int attrIdU0;
    public static int attrIdV;
    public static int attrIdV0;
    public static int attrIdW;
    public static int attrIdW0;
    public static int attrIdX0;
    public static int attrIdY;
    public static int attrIdY0;
    public static int attrIdZ;
    public static int attrIdZ0;
    /**
     * In the Lo group, LoB through LoZ run 0 to 25 with 15 skipped, and LoC0 through LoW0 run 0 to
     * 22 with 11 and 16 skipped. LoY0, LoZ0 and LoA0 restart at 1, 2 and 3, and LoA1 through LoD1
     * take 23 to 26.
     */
    public static int attrIdLoA0;
    public static int attrIdLoA1;
    public static int attrIdLoB;
    public static int attrIdLoB1;
    public static int attrIdLoC;
    public static int attrIdLoC0;
    public static int attrIdLoC1;
    public static int attrIdLoD;
    public static int attrIdLoD0;
    public static int attrIdLoD1;
    public static int attrIdLoE;
    public static int attrIdLoE0;
    public static int attrIdLoF;
    public static int attrIdLoF0;
    public static int attrIdLoG;
    public static int attrIdLoG0;
    public static int attrIdLoH;
    public static int attrIdLoH0;
    public static int attrIdLoI;
    public static int attrIdLoI0;
    public static int attrIdLoJ;
    public static int attrIdLoJ0;
    public static int attrIdLoK;
    public static int attrIdLoK0;
    public static int attrIdLoL;
    public static int attrIdLoL0;
    public static int attrIdLoM;
    public static int attrIdLoM0;
    public static int attrIdLoN;
    public static int attrIdLoN0;
    public static int attrIdLoO;
    public static int attrIdLoO0;
    public static int attrIdLoP;
    public static int attrIdLoP0;
    public static int attrIdLoQ;
    public static int attrIdLoQ0;
    public static int attrIdLoR;
    public static int attrIdLoR0;
    public static int attrIdLoS;
    public static int attrIdLoS0;
    public static int attrIdLoT;
    public static int attrIdLoT0;
    public static int attrIdLoU;
    public static int attrIdLoU0;
    public static int attrIdLoV;
    public static int attrIdLoV0;
    public static int attrIdLoW;
    public static int attrIdLoW0;
    public static int attrIdLoX;
    public static int attrIdLoY;
    public static int attrIdLoY0;
    public static int attrIdLoZ;
    public static int attrIdLoZ0;

    /**
     * The array assigned here has 27 ascending entries. The highest Lo value, attrIdLoD1 = 26,
     * equals its last index.
     */
    public static int[] attrIdListD0;
    /**
     * The array assigned here has 23 ascending entries, so positions 0 to 22 exist, the same span
     * that attrIdE0 through attrIdZ0 cover.
     */
    public static int[] attrIdListB0;
    /**
     * The array assigned here has five ascending entries, and its last three values also appear in
     * attrIdListX.
     */
    public static int[] attrIdListX0;
    /**
     * The array assigned here has four ascending entries, each of which also appears in the
     * 50-entry attrIdList literal.
     */
    public static int[] attrIdListX;

    /**
     * A zero-length array shared by all callers. It is set before the static block runs, because
     * field initializers come first in text order.
     */
    // The makeup option tags of res/xml/makeup_*.xml; attrIdList is the MakeupBean array.
    public static int keyAttr = hd.filter.camera.R.styleable.MakeupBean_mkKey;
    /**
     * Like keyAttr above it, this is a position inside the MakeupBean styleable array.
     * obtainStyledAttributes(set, MakeupBean) yields a TypedArray, and its getters read this slot.
     * Used against another styleable array, the same number reads an unrelated attribute or falls
     * out of range.
     */
    public static int resourceAttr = hd.filter.camera.R.styleable.MakeupBean_mkResource;
    public static int iconAttr = hd.filter.camera.R.styleable.MakeupBean_mkIcon;
    public static int colorAttr = hd.filter.camera.R.styleable.MakeupBean_mkColor;
    public static int lipTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexLip;
    public static int lipIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityLip;
    public static int lipTypeAttr = hd.filter.camera.R.styleable.MakeupBean_mkLipType;
    public static int isTwoColorAttr = hd.filter.camera.R.styleable.MakeupBean_mkIsTwoColor;
    public static int lipColor2Attr = hd.filter.camera.R.styleable.MakeupBean_mkLipColor2;
    public static int lipHighlightEnableAttr = hd.filter.camera.R.styleable.MakeupBean_mkLipHighlightEnable;
    public static int lipHighlightStrengthAttr = hd.filter.camera.R.styleable.MakeupBean_mkLipHighlightStrength;
    public static int blusherTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexBlusher;
    public static int blusherIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityBlusher;
    public static int pupilTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexPupil;
    public static int pupilIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityPupil;
    public static int pupilColorAttr = hd.filter.camera.R.styleable.MakeupBean_mkPupilColor;
    public static int browTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexBrow;
    public static int browIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityBrow;
    public static int browWarpAttr = hd.filter.camera.R.styleable.MakeupBean_mkBrowWarp;
    public static int browWarpTypeAttr = hd.filter.camera.R.styleable.MakeupBean_mkBrowWarpType;
    public static int eyeTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexEye;
    public static int eyeIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityEye;
    /**
     * These four blend-type positions are separate slots, and the later fields blendTexEye through
     * blendTexEye4 alias them one to one.
     */
    public static int eyeBlendType1Attr = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType1;
    public static int eyeBlendType2Attr = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType2;
    public static int eyeBlendType3Attr = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType3;
    public static int eyeBlendType4Attr = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType4;
    public static int eyeLinerTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexEyeLiner;
    public static int eyeLinerIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityEyeLiner;
    public static int eyelashTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexEyelash;
    public static int eyelashIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityEyelash;
    public static int foundationTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexFoundation;
    public static int foundationIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityFoundation;
    public static int foundationColorAttr = hd.filter.camera.R.styleable.MakeupBean_mkFoundationColor;
    public static int highlightTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexHighlight;
    public static int highlightIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityHighlight;
    public static int shadowTexAttr = hd.filter.camera.R.styleable.MakeupBean_mkTexShadow;
    public static int shadowIntensityAttr = hd.filter.camera.R.styleable.MakeupBean_mkIntensityShadow;
    /**
     * selectableAttr shares its slot with the later alias clearMode.
     */
    public static int selectableAttr = hd.filter.camera.R.styleable.MakeupBean_mkSelectable;
    /**
     * The ten MakeupBean clear flags starting here match, name for name, the ten attrClear fields
     * that index MakeupSubOption. The two sets are not interchangeable because they index
     * different arrays.
     */
    public static int clearLipStickAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearLipStick;
    public static int clearBlusherAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearBlusher;
    public static int clearEyePupilAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearEyePupil;
    public static int clearEyeBrowAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeBrow;
    public static int clearEyeShadowAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeShadow;
    public static int clearEyeLinerAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeLiner;
    public static int clearEyeLashAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeLash;
    public static int clearFoundationAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearFoundation;
    public static int clearHighLightAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearHighLight;
    public static int clearShadowAttr = hd.filter.camera.R.styleable.MakeupBean_mkClearShadow;
    /**
     * classKeyAttr and classKey, classResourceAttr and classTitle, and descResourceAttr and
     * classResId each name one slot of this array twice.
     */
    public static int[] classAttrIdList = hd.filter.camera.R.styleable.MakeupClassBean;
    public static int classKeyAttr = hd.filter.camera.R.styleable.MakeupClassBean_mkKey;
    public static int classResourceAttr = hd.filter.camera.R.styleable.MakeupClassBean_mkResource;
    public static int descResourceAttr = hd.filter.camera.R.styleable.MakeupClassBean_mkDescResource;
    /**
     * The attr fields from attrKey through attrClearShadow are positions in this array. The later
     * attrLabel, attrResourceId and attrDefaultValue repeat attrIcon, attrIcon and attrDefault.
     */
    public static int[] subOptionAttrs = hd.filter.camera.R.styleable.MakeupSubOption;
    public static int attrKey = hd.filter.camera.R.styleable.MakeupSubOption_mkKey;
    public static int attrIcon = hd.filter.camera.R.styleable.MakeupSubOption_mkIcon;
    public static int attrDefault = hd.filter.camera.R.styleable.MakeupSubOption_mkDefault;
    public static int attrMultiColor = hd.filter.camera.R.styleable.MakeupSubOption_mkMultiColor;
    public static int attrLipColor = hd.filter.camera.R.styleable.MakeupSubOption_mkLipColor;
    public static int attrBlusherColor = hd.filter.camera.R.styleable.MakeupSubOption_mkBlusherColor;
    public static int attrPupilColor = hd.filter.camera.R.styleable.MakeupSubOption_mkPupilColor;
    public static int attrEyeBrowColor = hd.filter.camera.R.styleable.MakeupSubOption_mkEyeBrowColor;
    public static int attrEyelashColor = hd.filter.camera.R.styleable.MakeupSubOption_mkEyelashColor;
    public static int attrEyeLinerColor = hd.filter.camera.R.styleable.MakeupSubOption_mkEyeLinerColor;
    public static int attrEyeColor = hd.filter.camera.R.styleable.MakeupSubOption_mkEyeColor;
    public static int attrFoundationColor = hd.filter.camera.R.styleable.MakeupSubOption_mkFoundationColor;
    public static int attrHighlightColor = hd.filter.camera.R.styleable.MakeupSubOption_mkHighlightColor;
    public static int attrShadowColor = hd.filter.camera.R.styleable.MakeupSubOption_mkShadowColor;
    /**
     * attrEyeColor, attrEyeColor2 and attrEyeColor3 are three distinct slots of MakeupSubOption.
     */
    public static int attrEyeColor2 = hd.filter.camera.R.styleable.MakeupSubOption_mkEyeColor2;
    public static int attrEyeColor3 = hd.filter.camera.R.styleable.MakeupSubOption_mkEyeColor3;
    public static int attrClearLipStick = hd.filter.camera.R.styleable.MakeupSubOption_mkClearLipStick;
    public static int attrClearBlusher = hd.filter.camera.R.styleable.MakeupSubOption_mkClearBlusher;
    public static int attrClearEyePupil = hd.filter.camera.R.styleable.MakeupSubOption_mkClearEyePupil;
    public static int attrClearEyeBrow = hd.filter.camera.R.styleable.MakeupSubOption_mkClearEyeBrow;
    public static int attrClearEyeShadow = hd.filter.camera.R.styleable.MakeupSubOption_mkClearEyeShadow;
    public static int attrClearEyeLiner = hd.filter.camera.R.styleable.MakeupSubOption_mkClearEyeLiner;
    public static int attrClearEyeLash = hd.filter.camera.R.styleable.MakeupSubOption_mkClearEyeLash;
    public static int attrClearFoundation = hd.filter.camera.R.styleable.MakeupSubOption_mkClearFoundation;
    public static int attrClearHighLight = hd.filter.camera.R.styleable.MakeupSubOption_mkClearHighLight;
    public static int attrClearShadow = hd.filter.camera.R.styleable.MakeupSubOption_mkClearShadow;
    /**
     * This is a shared zero-length array, and none of the positions in this class is a valid index
     * into it.
     */
    public static int[] emptyAttrIds = new int[0];

    static {

        // Every value in this literal also appears in attrIdList below, in the same ascending
        // order.
        AttrIds.attrIdListX = new int[] {
                2130969423,2130969493,2130969646,2130969780
        };

        // Fifty ascending values, at indices 0 to 49. The second static block replaces this
        // reference with R.styleable.MakeupBean, so after class init attrIdList no longer points
        // at this literal.
        AttrIds.attrIdList = new int[] {
                2130968722,2130968725,2130968751,2130968854,
                2130968855,2130968856,2130968857,2130968858,
                2130968859,2130968860,2130968861,2130968862,2130968863,2130969043,2130969178,2130969182,
                2130969183,2130969187,2130969238,2130969240,2130969244,2130969246,2130969248,2130969249,
                2130969252,2130969257,2130969258,2130969259,2130969260,2130969261,2130969341,2130969342,
                2130969343,2130969382,2130969384,2130969423,2130969452,2130969493,2130969591,2130969593,2130969595,
                2130969596,2130969598,2130969646,2130969780,2130969901,2130969903,2130969904,2130969996,2130969998
        };
        // The assignments in this block do not depend on one another, so their scattered order
        // changes nothing. Each field ends with the value set here unless other code reassigns it
        // later.
        AttrIds.attrIdY = 0;
        // attrIdX0 = 20 and attrIdY0 = 21 fall between attrIdW0 = 19 and attrIdZ0 = 22, continuing
        // the 0-suffix sequence.
        AttrIds.attrIdX0 = 20;
        // The list keeps ascending order, which Android's obtainStyledAttributes expects of an
        // attribute array. A new value must go in its sorted place, which moves every later index
        // up by one.
        AttrIds.attrIdListX0 = new int[] {
                2130968970,2130969038,
                2130969423,2130969493,2130969780
        };
        AttrIds.attrIdK0 = 6;
        AttrIds.attrIdLoM0 = 10;
        AttrIds.attrIdR0 = 13;
        AttrIds.attrIdP0 = 11;
        AttrIds.attrIdO0 = 10;
        AttrIds.attrIdLoJ = 8;
        AttrIds.attrIdLoE0 = 2;
        // attrIdW = 49 is the last index of the 50-entry literal attrIdList.
        AttrIds.attrIdW = 49;
        // With 23 entries, positions 0 to 22 exist. Inserting a value in sorted order shifts the
        // index of every entry after it by one.
        AttrIds.attrIdListB0 = new int[] {
                2130968723,2130968724,2130968969,2130968971,2130968972,
                2130969239,2130969245,2130969250,2130969253,2130969254,2130969255,
                2130969256,2130969284,2130969285,2130969286,2130969342,2130969365,
                2130969383,2130969451,2130969592,2130969594,2130969902,2130969997
        };
        AttrIds.attrIdLoK0 = 8;
        AttrIds.attrIdW0 = 19;
        AttrIds.attrIdU = 47;
        AttrIds.attrIdV0 = 18;
        AttrIds.attrIdLoR0 = 17;
        AttrIds.attrIdN0 = 9;
        AttrIds.attrIdLoO0 = 13;
        // attrIdLoB1 = 24 equals attrIdLoY. Other Lo pairs also share values, for example LoT and
        // LoT0 are both 19, and LoB and LoC0 are both 0.
        AttrIds.attrIdLoB1 = 24;
        AttrIds.attrIdT = 46;
        AttrIds.attrIdLoY0 = 1;
        AttrIds.attrIdZ0 = 22;
        AttrIds.attrIdLoD0 = 1;
        AttrIds.attrIdA0 = 3;
        AttrIds.attrIdG0 = 2;
        AttrIds.attrIdI0 = 4;
        AttrIds.attrIdLoZ0 = 2;
        AttrIds.attrIdLoI0 = 6;
        AttrIds.attrIdM = 38;
        AttrIds.attrIdR = 44;
        AttrIds.attrIdLoB = 0;
        AttrIds.attrIdC = 28;
        AttrIds.attrIdQ = 42;
        AttrIds.attrIdLoL0 = 9;
        AttrIds.attrIdQ0 = 12;
        AttrIds.attrIdN = 39;
        AttrIds.attrIdLoC0 = 0;
        AttrIds.attrIdF0 = 1;
        AttrIds.attrIdLoU = 20;
        AttrIds.attrIdLoF = 4;
        AttrIds.attrIdH0 = 3;
        AttrIds.attrIdJ0 = 5;
        AttrIds.attrIdE = 30;
        AttrIds.attrIdLoW0 = 22;
        AttrIds.attrIdLoQ = 16;
        AttrIds.attrIdLoR = 17;
        AttrIds.attrIdH = 33;
        AttrIds.attrIdK = 36;
        AttrIds.attrIdS = 45;
        AttrIds.attrIdE0 = 0;
        AttrIds.attrIdU0 = 16;
        AttrIds.attrIdF = 31;
        AttrIds.attrIdO = 40;
        AttrIds.attrIdZ = 1;
        AttrIds.attrIdLoA0 = 3;
        AttrIds.attrIdP = 41;
        AttrIds.attrIdLoD = 2;
        AttrIds.attrIdLoH0 = 5;
        AttrIds.attrIdLoC = 1;
        // attrIdLoD1 = 26 is the largest value in the Lo group.
        AttrIds.attrIdLoD1 = 26;
        AttrIds.attrIdLoP0 = 14;
        AttrIds.attrIdLoY = 24;
        AttrIds.attrIdD = 29;
        AttrIds.attrIdI = 34;
        AttrIds.attrIdLoQ0 = 15;
        AttrIds.attrIdT0 = 15;
        AttrIds.attrIdG = 32;
        AttrIds.attrIdV = 48;
        AttrIds.attrIdLoT = 19;
        AttrIds.attrIdLoT0 = 19;
        AttrIds.attrIdLoW = 22;
        AttrIds.attrIdLoA1 = 23;
        AttrIds.attrIdLoL = 10;
        AttrIds.attrIdM0 = 8;
        AttrIds.attrIdY0 = 21;
        AttrIds.attrIdLoC1 = 25;
        AttrIds.attrIdJ = 35;
        AttrIds.attrIdS0 = 14;
        AttrIds.attrIdLoS0 = 18;
        AttrIds.attrIdL0 = 7;
        AttrIds.attrIdLoV = 21;
        AttrIds.attrIdLoV0 = 21;
        AttrIds.attrIdLoP = 14;
        AttrIds.attrIdLoI = 7;
        AttrIds.attrIdLoN = 12;
        AttrIds.attrIdLoU0 = 20;
        AttrIds.attrIdLoF0 = 3;
        AttrIds.attrIdLoN0 = 12;
        AttrIds.attrIdA = 26;
        AttrIds.attrIdB = 27;
        AttrIds.attrIdL = 37;
        AttrIds.attrIdB0 = 4;
        AttrIds.attrIdLoE = 3;
        AttrIds.attrIdLoG = 5;
        AttrIds.attrIdLoH = 6;
        AttrIds.attrIdLoK = 9;
        AttrIds.attrIdLoM = 11;
        AttrIds.attrIdLoO = 13;
        AttrIds.attrIdLoS = 18;
        AttrIds.attrIdLoX = 23;
        AttrIds.attrIdLoZ = 25;
        AttrIds.attrIdLoG0 = 4;
        AttrIds.attrIdLoJ0 = 7;
        // The ten consecutive values 2130968854 through 2130968863 in this list form the same run
        // that appears in the attrIdList literal.
        AttrIds.attrIdListD0 = new int[] {
                2130968723,2130968854,2130968855,2130968856,2130968857,2130968858,2130968859,
                2130968860,2130968861,2130968862,2130968863,2130969239,2130969245,2130969250,2130969253,2130969254,
                2130969255,2130969256,2130969342,2130969383,2130969423,2130969452,2130969493,2130969592,2130969780,
                2130969902,2130969997
        };
    }

    static {
        // aapt (v1) gives attributes the type byte 0x01, so the 0x7f04 numbers above name no
        // attribute in this build: the MakeupBean array is the one R holds for its styleable.
        AttrIds.attrIdList = hd.filter.camera.R.styleable.MakeupBean;
    }
    // The F1 names of the same makeup attributes: app/makeup/model; the style groups and styles of res/xml/styles_panels.xml.
    public static int key = hd.filter.camera.R.styleable.MakeupBean_mkKey;
    /**
     * From here to clearHighLight, each field holds the same MakeupBean position as a field of the
     * first run. For example, title equals resourceAttr and resId equals iconAttr. These are set
     * after both static blocks, which does not matter because they read R directly.
     */
    public static int title = hd.filter.camera.R.styleable.MakeupBean_mkResource;
    public static int resId = hd.filter.camera.R.styleable.MakeupBean_mkIcon;
    public static int color = hd.filter.camera.R.styleable.MakeupBean_mkColor;
    public static int texLip = hd.filter.camera.R.styleable.MakeupBean_mkTexLip;
    public static int lipIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityLip;
    public static int lipType = hd.filter.camera.R.styleable.MakeupBean_mkLipType;
    public static int isTwoColor = hd.filter.camera.R.styleable.MakeupBean_mkIsTwoColor;
    public static int lipColor2 = hd.filter.camera.R.styleable.MakeupBean_mkLipColor2;
    public static int lipHighlightEnable = hd.filter.camera.R.styleable.MakeupBean_mkLipHighlightEnable;
    public static int lipHighlightStrength = hd.filter.camera.R.styleable.MakeupBean_mkLipHighlightStrength;
    public static int texBlusher = hd.filter.camera.R.styleable.MakeupBean_mkTexBlusher;
    public static int blusherIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityBlusher;
    public static int texPupil = hd.filter.camera.R.styleable.MakeupBean_mkTexPupil;
    public static int pupilIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityPupil;
    public static int pupilColor = hd.filter.camera.R.styleable.MakeupBean_mkPupilColor;
    public static int texBrow = hd.filter.camera.R.styleable.MakeupBean_mkTexBrow;
    public static int browIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityBrow;
    public static int browWarp = hd.filter.camera.R.styleable.MakeupBean_mkBrowWarp;
    public static int browWarpType = hd.filter.camera.R.styleable.MakeupBean_mkBrowWarpType;
    public static int texEye = hd.filter.camera.R.styleable.MakeupBean_mkTexEye;
    public static int eyeIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityEye;
    /**
     * blendTexEye through blendTexEye4 hold the same slots as eyeBlendType1Attr through
     * eyeBlendType4Attr.
     */
    public static int blendTexEye = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType1;
    public static int blendTexEye2 = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType2;
    public static int blendTexEye3 = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType3;
    public static int blendTexEye4 = hd.filter.camera.R.styleable.MakeupBean_mkEyeBlendType4;
    public static int texEyeLiner = hd.filter.camera.R.styleable.MakeupBean_mkTexEyeLiner;
    public static int eyeLinerIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityEyeLiner;
    public static int texEyeLash = hd.filter.camera.R.styleable.MakeupBean_mkTexEyelash;
    public static int eyeLashIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityEyelash;
    public static int texFoundation = hd.filter.camera.R.styleable.MakeupBean_mkTexFoundation;
    public static int foundationIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityFoundation;
    public static int foundationColor = hd.filter.camera.R.styleable.MakeupBean_mkFoundationColor;
    public static int texShadow = hd.filter.camera.R.styleable.MakeupBean_mkTexShadow;
    public static int shadowIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityShadow;
    public static int texHighlight = hd.filter.camera.R.styleable.MakeupBean_mkTexHighlight;
    public static int highlightIntensity = hd.filter.camera.R.styleable.MakeupBean_mkIntensityHighlight;
    /**
     * clearMode reads the mkSelectable slot, the same one as selectableAttr.
     */
    public static int clearMode = hd.filter.camera.R.styleable.MakeupBean_mkSelectable;
    public static int clearLipStick = hd.filter.camera.R.styleable.MakeupBean_mkClearLipStick;
    public static int clearFoundation = hd.filter.camera.R.styleable.MakeupBean_mkClearFoundation;
    public static int clearShadow = hd.filter.camera.R.styleable.MakeupBean_mkClearShadow;
    public static int clearEyePupil = hd.filter.camera.R.styleable.MakeupBean_mkClearEyePupil;
    public static int clearBlusher = hd.filter.camera.R.styleable.MakeupBean_mkClearBlusher;
    public static int clearEyeLiner = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeLiner;
    public static int clearEyeBrow = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeBrow;
    public static int clearEyeShadow = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeShadow;
    public static int clearEyeLash = hd.filter.camera.R.styleable.MakeupBean_mkClearEyeLash;
    public static int clearHighLight = hd.filter.camera.R.styleable.MakeupBean_mkClearHighLight;
    public static int classKey = hd.filter.camera.R.styleable.MakeupClassBean_mkKey;
    public static int classTitle = hd.filter.camera.R.styleable.MakeupClassBean_mkResource;
    public static int classResId = hd.filter.camera.R.styleable.MakeupClassBean_mkDescResource;
    /**
     * attrLabel and attrResourceId both hold the MakeupSubOption mkIcon position, so reads through
     * either return the same attribute as attrIcon.
     */
    public static int attrLabel = hd.filter.camera.R.styleable.MakeupSubOption_mkIcon;
    public static int attrResourceId = hd.filter.camera.R.styleable.MakeupSubOption_mkIcon;
    public static int attrDefaultValue = hd.filter.camera.R.styleable.MakeupSubOption_mkDefault;
    /**
     * These four positions belong to the MakeupCombinationGroup array at the end, so they are
     * valid only on a TypedArray obtained with combinationAttrIdList.
     */
    public static int attrName = hd.filter.camera.R.styleable.MakeupCombinationGroup_styleGroupName;
    public static int attrDescription = hd.filter.camera.R.styleable.MakeupCombinationGroup_styleGroupDescription;
    public static int attrStyleResId = hd.filter.camera.R.styleable.MakeupCombinationGroup_styleGroupIcon;
    public static int attrMode = hd.filter.camera.R.styleable.MakeupCombinationGroup_styleGroupVersion;
    /**
     * This is the last static member to initialize. It refers to the R array object itself, so a
     * write through either name is seen through the other.
     */
    public static int[] combinationAttrIdList = hd.filter.camera.R.styleable.MakeupCombinationGroup;
}
