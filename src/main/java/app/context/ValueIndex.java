/*
 * Holds the drawable resource id of the label background behind each filter group's name. It uses
 * the same field names as GroupIndex, which holds each group's cover.
 */
package app.context;

/**
 * The background of each filter group's name label. Read at run time (not final).
 */
public abstract class ValueIndex {
    /**
     * These fields are not final, so an assignment elsewhere changes the label for every later
     * read. The initial ids come from the app's R class when the class loads.
     */
    public static int origin = hd.filter.camera.R.drawable.filter_label_origin_makeup;
    public static int ziran = hd.filter.camera.R.drawable.filter_label_ziran_makeup;
    public static int zhiganhui = hd.filter.camera.R.drawable.filter_label_zhiganhui_makeup;
    public static int mitao = hd.filter.camera.R.drawable.filter_label_mitao_makeup;
    public static int bailiang = hd.filter.camera.R.drawable.filter_label_bailiang_makeup;
    public static int fennen = hd.filter.camera.R.drawable.filter_label_fennen_makeup;
    public static int lengsediao = hd.filter.camera.R.drawable.filter_label_lengsediao_makeup;
    public static int nuansediao = hd.filter.camera.R.drawable.filter_label_nuansediao_makeup;
    public static int xiaoqingxin = hd.filter.camera.R.drawable.filter_label_xiaoqingxin_makeup;
    public static int heibai = hd.filter.camera.R.drawable.filter_label_heibai_makeup;
    public static int gexing = hd.filter.camera.R.drawable.filter_label_gexing_makeup;
}
