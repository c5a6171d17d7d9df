/*
 * Builds themes through a receiver lambda: theme() applies settings to a fresh Theme and then
 * validates it, so an unknown type name or columns below 1 throws IllegalArgumentException when
 * the theme is created.
 */
package io.solnedor.asciidoc.buttons.theme

val SlimCardsTheme = theme {
    typeIs("SLIM_CARD")
    groupBy = Grouping.TYPE
    groupOrder = GroupingOrder.ASCENDING
    columns = 4

}

val LargeCards: Theme = theme {
    typeIs("LARGE_CARD")
}

fun theme(theme: Theme.() -> Unit): Theme {
    val c = Theme()
    c.theme()
    return c.validate()
}

class Theme {
    var groupBy: Grouping = Grouping.TYPE
    var groupOrder: GroupingOrder = GroupingOrder.ASCENDING
    var columns: Int = 1
    private var typeName: String = ButtonType.BUTTON.name

    val type: ButtonType
        get() = ButtonType.valueOf(typeName)

    /**
     * Stores the name unchecked; validate() rejects unknown names, and type would otherwise throw
     * when read.
     */
    fun typeIs(type: String) {
        typeName = type
    }

    fun validate(): Theme {
        require(ButtonType.entries.any { it.name == typeName }) { "Unknown button type: $typeName" }
        require(columns >= 1) { "columns must be at least 1, was $columns" }
        return this
    }
}
