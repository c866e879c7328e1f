/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seldanex.sape.ui;

class EmptyHolder
{
}
