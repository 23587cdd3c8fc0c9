package beauty.viewmodel

/**
 * The activity's effect-panel state the edit panels share (beauty items, stickers, makeup classes and
 * combinations): the one EffectPanelViewModel the program has, MakeupViewModel2.
 */
typealias BeautyViewModel = MakeupViewModel2
