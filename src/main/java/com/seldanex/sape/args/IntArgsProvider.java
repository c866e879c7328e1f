/*
 * Declares the getArgs contract that IntArgs implements for integer arguments.
 */
package com.seldanex.sape.args;

	public interface IntArgsProvider {
		public Object [] getArgs();
	}
