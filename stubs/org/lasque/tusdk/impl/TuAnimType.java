// Stands in for the TuSDK renderer (not served): the kinds of screen transition.
package org.lasque.tusdk.impl;

public enum TuAnimType {
    empty
}
