/*
 * Holds a column count that starts at 4, shared through one lazily created instance. The static
 * getInstance returns null until something sets or creates it, while Companion.getInstance creates
 * it when absent.
 */
package app.util2;

public final class ColumnCountHolder {
    
    public static final Companion Companion = new Companion();
    public static ColumnCountHolder instance;
    
    public int columnCount;
    
    public ColumnCountHolder() {
        this.columnCount = 4;
    }
    
    public final int getColumnCount() {
        return this.columnCount;
    }
    
    public static final void setInstance(ColumnCountHolder columnCountHolder) {
        instance = columnCountHolder;
    }
    
    public static final ColumnCountHolder getInstance() {
        return instance;
    }
    
    public static final class Companion {
        
        public Companion() {}
        
        /**
         * Creates the instance on first use and returns that same instance on every later call.
         */
        public final ColumnCountHolder getInstance() {
            if (ColumnCountHolder.getInstance() == null) {
                ColumnCountHolder.setInstance(new ColumnCountHolder());
            }
            return ColumnCountHolder.getInstance();
        }
    }
}
