/*
 * A Provider subtype that declares no methods of its own.
 */
package Db;

import javax.inject.Provider;

public interface b_2 extends Provider {}
