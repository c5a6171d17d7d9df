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
    // Validation runs after the builder block, so it checks the fully configured theme.
    return c.validate()
}
