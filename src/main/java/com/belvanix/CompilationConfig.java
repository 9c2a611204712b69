/*
 * Holds a single compile-time constant, _compilation_sdktype, fixed at 15.
 */
package com.belvanix;

public class CompilationConfig {
	public final static int _compilation_sdktype 		= 15;
}
