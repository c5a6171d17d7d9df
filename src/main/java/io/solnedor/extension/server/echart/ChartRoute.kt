package io.solnedor.extension.server.echart

import io.solnedor.asciidoc.buttons.service.ScriptLoader
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import io.ktor.server.routing.route

fun Route.chartRoutes(scriptLoader: ScriptLoader) {
    route("/api/echart") {
        post("/tree", ChartRouteChartRoutesClosure1x3(scriptLoader))
        post("/bar", ChartPostHandler(scriptLoader))
        post("/custom", ChartRouteChartRoutesClosure1x4())
    }
}
