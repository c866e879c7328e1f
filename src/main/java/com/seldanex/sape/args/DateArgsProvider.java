/*
 * Declares the getArgs contract that DateArgs implements for date arguments.
 */
package com.seldanex.sape.args;

	public interface DateArgsProvider {
		public Object [] getArgs();
	}
