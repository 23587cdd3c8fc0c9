/*
 * Holds attribute resource IDs as public static int fields that other code reads by name; there
 * are no methods, so these fields are the only shared state. Each value follows the Android
 * resource ID layout 0xPPTTEEEE, with 0x7F as the application package, 0x04 as the type slot and
 * the low 16 bits as the entry index. For example, 2130969181 is 0x7F04025D, which is entry 605,
 * and the hex in its field name repeats that number, so a field can be matched to a packed ID
 * without converting it.
 */
package app.res;

/**
 * The class is abstract and has only static fields, so callers read AttrIds.field directly and
 * never need an instance. The fields are not final, so they are not compile-time constants: a Java
 * switch cannot use them as case labels, and an assignment anywhere changes the ID for every later
 * reader.
 */
public abstract class AttrIds {
    public static int attr_7f04025d = 2130969181;
    public static int attr_7f040291 = 2130969233;
    public static int attr_7f0402d6 = 2130969302;
    public static int attr_7f04036f = 2130969455;
    public static int attr_7f040370 = 2130969456;
    public static int attr_7f040435 = 2130969653;
    public static int attr_7f04043a = 2130969658;
    public static int attr_7f04043b = 2130969659;
    public static int attr_7f04043e = 2130969662;
    public static int attr_7f040448 = 2130969672;
    public static int attr_7f040449 = 2130969673;
    public static int attr_7f04044e = 2130969678;
    public static int attr_7f040450 = 2130969680;
    public static int attr_7f040458 = 2130969688;
    public static int attr_7f04045a = 2130969690;
    public static int attr_7f04045e = 2130969694;
    public static int attr_7f04048a = 2130969738;
    public static int attr_7f04048d = 2130969741;
    public static int attr_7f04048e = 2130969742;
    public static int attr_7f040490 = 2130969744;
    public static int attr_7f040491 = 2130969745;
    public static int attr_7f040492 = 2130969746;
    public static int attr_7f040493 = 2130969747;
    public static int attr_7f040494 = 2130969748;
    public static int attr_7f040498 = 2130969752;
    public static int attr_7f040499 = 2130969753;
    /**
     * Declaration order is not ID order. 2130968634 is 0x7F04003A, entry 58, while the field just
     * above holds entry 0x0499 (1177). From here to the end, most fields alternate between low and
     * high entries, so code must not assume the fields are sorted.
     */
    public static int attr_7f04003a = 2130968634;
    public static int attr_7f04049a = 2130969754;
    public static int attr_7f04004c = 2130968652;
    public static int attr_7f04049c = 2130969756;
    public static int attr_7f040058 = 2130968664;
    public static int attr_7f04049f = 2130969759;
    public static int attr_7f040072 = 2130968690;
    public static int attr_7f0404a0 = 2130969760;
    public static int attr_7f04009a = 2130968730;
    public static int attr_7f0404bf = 2130969791;
    public static int attr_7f04009d = 2130968733;
    public static int attr_7f040538 = 2130969912;
    public static int attr_7f04009f = 2130968735;
    public static int attr_7f0405c6 = 2130970054;
    public static int attr_7f0400df = 2130968799;
    public static int attr_7f0405c9 = 2130970057;
    public static int attr_7f0400f6 = 2130968822;
    public static int attr_7f0405e7 = 2130970087;
    public static int attr_7f040105 = 2130968837;
    public static int attr_7f0405e8 = 2130970088;
    public static int attr_7f040109 = 2130968841;
    public static int attr_7f0405e9 = 2130970089;
    public static int attr_7f040145 = 2130968901;
    public static int attr_7f0405ea = 2130970090;
    public static int attr_7f04014c = 2130968908;
    public static int attr_7f0405eb = 2130970091;
    public static int attr_7f04014d = 2130968909;
    public static int attr_7f0405ec = 2130970092;
    public static int attr_7f04014f = 2130968911;
    public static int attr_7f0405ed = 2130970093;
    public static int attr_7f040154 = 2130968916;
    public static int attr_7f04062c = 2130970156;
    public static int attr_7f040162 = 2130968930;
    public static int attr_7f04063b = 2130970171;
    public static int attr_7f040164 = 2130968932;
    public static int attr_7f04064d = 2130970189;
    public static int attr_7f04016b = 2130968939;
    public static int attr_7f04065a = 2130970202;
    public static int attr_7f040172 = 2130968946;
    public static int attr_7f04066b = 2130970219;
    public static int attr_7f040179 = 2130968953;
    public static int attr_7f040676 = 2130970230;
    public static int attr_7f04017b = 2130968955;
    public static int attr_7f0406b0 = 2130970288;
    public static int attr_7f040246 = 2130969158;
    public static int attr_7f0406b4 = 2130970292;
    public static int attr_7f040256 = 2130969174;
    public static int attr_7f040257 = 2130969175;
    public static int attr_7f040258 = 2130969176;
}
