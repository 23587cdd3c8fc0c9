package base

/**
 * The camera's bottom panels; None while no panel is open.
 */
enum class PanelType {
    None,
    Stickers,
    Style,
    Beauty,
    Filter,
}
