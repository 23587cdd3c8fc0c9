// Stand-in for the in-house ads engine SDK: a module the engine hands ad work to, by type.
package adsengine;

public interface IAdsEngine {
    void destroy();
}
