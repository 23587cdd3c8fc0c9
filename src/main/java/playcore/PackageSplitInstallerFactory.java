/*
 * Factory that builds a PackageSplitInstaller for the application's own package name, taking the
 * Context from the ContextModule it was given.
 */
package playcore;

import android.content.Context;

import playinternal.ValueFactory;

public final class PackageSplitInstallerFactory implements ValueFactory
{
    public final ValueFactory contextSource;

    public PackageSplitInstallerFactory(ValueFactory receiver) {
        this.contextSource = receiver;
    }

    /**
     * Creates a {@link PackageSplitInstaller} for the application's own package.
     */
    @Override
    public final Object create() {
        // contextSource must be a ContextModule; any other ValueFactory fails here with
        // ClassCastException.
        Context context = ((ContextModule) this.contextSource).getContext();
        return new PackageSplitInstaller(context, context.getPackageName());
    }
}
