/*
 * An empty class; the server builds one instance and passes it to the chart routes.
 */
package io.solnedor.asciidoc.buttons.service

class ScriptLoader
