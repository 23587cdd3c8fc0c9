package resources2;

/**
 * Static, non-final fields, so a reassignment at runtime is seen by every reader. All values in
 * this class are distinct.
 */
public abstract class StringIds {
    /**
     * Values skip numbers, so the next id cannot be found by adding one; 2132017486 lies between
     * stringA and stringB.
     */
    public static int stringA = 2132017485;

    public static int stringB = 2132017487;

    public static int stringC = 2132017488;

    public static int stringD = 2132017491;

    public static int stringE = 2132017492;

    public static int stringF = 2132017493;

    public static int stringG = 2132017494;

    public static int stringH = 2132017495;

    public static int stringI = 2132017496;

    public static int stringJ = 2132017497;

    public static int stringK = 2132017498;

    public static int stringL = 2132017500;

    public static int stringM = 2132017501;

    public static int stringN = 2132017502;

    public static int stringO = 2132017503;

    public static int stringP = 2132017504;

    public static int stringQ = 2132017505;

    public static int stringR = 2132017506;

    public static int stringS = 2132017509;

    public static int stringT = 2132017511;

    public static int stringU = 2132017512;

    public static int stringV = 2132017514;

    /**
     * The lower-case group holds smaller values than stringA, so the order of declaration is not
     * the order of values.
     */
    public static int stringLowerA = 2132017445;

    public static int stringLowerB = 2132017447;

    public static int stringLowerC = 2132017448;

    public static int stringLowerD = 2132017451;

    public static int stringLowerE = 2132017453;

    public static int stringLowerF = 2132017454;

    public static int stringLowerG = 2132017455;

    public static int stringLowerH = 2132017456;

    public static int stringLowerI = 2132017457;

    public static int stringLowerJ = 2132017458;

    public static int stringLowerK = 2132017459;

    public static int stringLowerL = 2132017460;

    public static int stringLowerM = 2132017463;

    public static int stringLowerN = 2132017465;

    public static int stringLowerO = 2132017466;

    public static int stringLowerP = 2132017468;

    public static int stringLowerQ = 2132017471;

    public static int stringLowerR = 2132017472;

    public static int stringLowerS = 2132017473;

    public static int stringLowerT = 2132017475;

    public static int stringLowerU = 2132017476;

    public static int stringLowerV = 2132017477;

    public static int stringLowerW = 2132017478;

    public static int stringLowerX = 2132017479;

    public static int stringLowerY = 2132017481;

    public static int stringLowerZ = 2132017482;
}
