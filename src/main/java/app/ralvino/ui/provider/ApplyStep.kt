/*
 * Ordered steps of the provider application form, starting at BASICS.
 */
package app.ralvino.ui.provider

enum class ApplyStep { BASICS, SERVICE_AREA, CONSENTS }
