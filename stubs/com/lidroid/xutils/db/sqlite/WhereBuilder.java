/* Stand-in for the xUtils library (not served by Maven Central): a small working replacement with only the members the app calls. */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	final String clause;
	final String[] args;

	private WhereBuilder(String clause, String[] args) {
		this.clause = clause;
		this.args = args;
	}

	/** One condition: column, operator (=, <, >, ...) and value, the value bound as a parameter. */
	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder("\"" + column + "\" " + op + " ?", new String[] { String.valueOf(value) });
	}

	public String getClause() {
		return clause;
	}

	public String[] getArgs() {
		return args;
	}
}
