/*
 * Order of theme groups; the tests expect SlimCardsTheme to use ASCENDING.
 */
package io.solnedor.asciidoc.buttons.theme

enum class GroupingOrder {
    ASCENDING
}
