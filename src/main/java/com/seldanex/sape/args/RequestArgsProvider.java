/*
 * Declares the getArgs contract that RequestArgs implements for request arguments.
 */
package com.seldanex.sape.args;

	public interface RequestArgsProvider {
		public Object [] getArgs();
	}
