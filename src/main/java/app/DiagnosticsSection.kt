/*
 * Immutable pairing of a header with its diagnostics rows, whose equality, hash and string form
 * all depend on both fields.
 */
package app

import o.DiagnosticsRow

class DiagnosticsSection(@JvmField val header: String, @JvmField val rows: List<DiagnosticsRow>) {

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is DiagnosticsSection) {
			return false
		}
		val section = other
		if (header != section.header) {
			return false
		}
		if (rows != section.rows) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		// Header hash times 31 plus rows hash keeps hashCode consistent with equals.
		return (header.hashCode() * 31) + rows.hashCode()
	}

	override fun toString(): String {
		return "DiagnosticsSection(header=" + header + ", rows=" + rows + ')'
	}
}
