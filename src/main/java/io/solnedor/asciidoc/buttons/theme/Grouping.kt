/*
 * Theme grouping choices; the tests expect SlimCardsTheme to group by TYPE.
 */
package io.solnedor.asciidoc.buttons.theme

enum class Grouping {
    TYPE
}
