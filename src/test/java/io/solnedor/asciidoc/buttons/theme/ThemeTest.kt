/*
 * Checks the theme presets and the theme builder. SlimCardsTheme must have type, grouping and
 * order as listed and four columns, LargeCards must have its type, and typeIs must map a name to a
 * ButtonType. Unknown type names and zero columns must throw IllegalArgumentException.
 */
package io.solnedor.asciidoc.buttons.theme

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ThemeTest {

    @Test
    fun presetsAndBuilderSelectTheirType() {
        assertEquals(ButtonType.SLIM_CARD, SlimCardsTheme.type)
        assertEquals(Grouping.TYPE, SlimCardsTheme.groupBy)
        assertEquals(GroupingOrder.ASCENDING, SlimCardsTheme.groupOrder)
        assertEquals(4, SlimCardsTheme.columns)
        assertEquals(ButtonType.LARGE_CARD, LargeCards.type)
        val round = theme { typeIs("ROUND"); columns = 2 }
        assertEquals(ButtonType.ROUND, round.type)
        assertEquals(2, round.columns)
    }

    @Test
    fun validationRejectsUnknownTypeAndTooFewColumns() {
        assertFailsWith<IllegalArgumentException> { theme { typeIs("OVAL") } }
        assertFailsWith<IllegalArgumentException> { theme { columns = 0 } }
    }
}
