/*
 * Mounts the three chart POST endpoints under /api/echart. The tree and bar handlers get the
 * shared ScriptLoader, while the custom handler takes none.
 */
package io.solnedor.extension.server.echart

import io.solnedor.asciidoc.buttons.service.ScriptLoader
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import io.ktor.server.routing.route

fun Route.chartRoutes(scriptLoader: ScriptLoader) {
    route("/api/echart") {
        post("/tree", TreeChartPostHandler(scriptLoader))
        post("/bar", ChartPostHandler(scriptLoader))
        post("/custom", CustomChartPostHandler())
    }
}
