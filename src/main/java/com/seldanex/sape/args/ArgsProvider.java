/*
 * Declares a source of positional argument arrays, returned by getArgs.
 */
package com.seldanex.sape.args;

public interface ArgsProvider {
	public Object [] getArgs();
}
