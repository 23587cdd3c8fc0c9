/*
 * Ten public, non-final static int identifiers, consecutive in value from makeupTheme1 to
 * makeupTheme10; any code can read or reassign them at run time.
 */
package makeup.bridge;

public abstract class MakeupResIds {

    public static int makeupTheme1 = 0x7f100025;

    public static int makeupTheme2 = 0x7f100026;

    public static int makeupTheme3 = 0x7f100027;

    public static int makeupTheme4 = 0x7f100028;

    public static int makeupTheme5 = 0x7f100029;

    public static int makeupTheme6 = 0x7f10002a;

    public static int makeupTheme7 = 0x7f10002b;

    public static int makeupTheme8 = 0x7f10002c;

    public static int makeupTheme9 = 0x7f10002d;

    public static int makeupTheme10 = 0x7f10002e;
}
