package io.solnedor.extension.server.echart

import kotlin.script.experimental.api.ScriptCompilationConfiguration
import kotlin.script.experimental.jvm.dependenciesFromCurrentContext
import kotlin.script.experimental.jvm.jvm

object ScriptDependencyConfigurer : (ScriptCompilationConfiguration.Builder) -> Unit {
    override fun invoke(builder: ScriptCompilationConfiguration.Builder) {
        with(builder) {
            jvm {
                dependenciesFromCurrentContext(wholeClasspath = true)
            }
        }
    }
}
