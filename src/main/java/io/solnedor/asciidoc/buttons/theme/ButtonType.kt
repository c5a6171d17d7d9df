package io.solnedor.asciidoc.buttons.theme

/**
 * The theme strings passed to typeIs, such as "SLIM_CARD", spell these constant names, so renaming
 * a constant means updating those strings.
 */
enum class ButtonType {

    /**
     * A button is basically a link button in a row
     */
    BUTTON,

    /**
     * A rounded button quite similar to button but the height equal the width or as close as possible
     */
    ROUND,

    /**
     * A large card with an icon, title and small description
     */
    LARGE_CARD,

    /**
     * A slim card small rectangular button type
     */
    SLIM_CARD,

    /**
     * A single rectangle button with equal sides style to [BUTTON]
     */
    RECTANGLE
}
