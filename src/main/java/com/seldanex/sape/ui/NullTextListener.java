/*
 * Implements TextListener with an onText that does nothing with the text it receives.
 */
package com.seldanex.sape.ui;

final class NullTextListener implements TextListener {
    
    @Override
    public void onText(String text) {}
    
}
