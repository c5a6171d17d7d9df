/*
 * Starts a Netty server on port 8080 that serves only the chart routes, all sharing one
 * ScriptLoader, and blocks the main thread until the server stops.
 */
package io.solnedor.extension.server

import io.solnedor.asciidoc.buttons.service.ScriptLoader
import io.solnedor.extension.server.echart.chartRoutes
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing

fun main() {
    val scriptLoader = ScriptLoader()
    embeddedServer(Netty, port = 8080) {
        routing { chartRoutes(scriptLoader) }
    }.start(wait = true)
}
