/*
 * Abstract AdComponent base; simpleName always holds BaseAdComponent's own simple name, even in
 * subclasses.
 */
package ads.loader;

/**
 * 广告组件基类。
 */
public abstract class BaseAdComponent implements AdComponent {
    public final String simpleName;

    public BaseAdComponent() {
        simpleName = BaseAdComponent.class.getSimpleName();
    }
}
