/*
 * Supplies the copy-specific string resource ids for the title, labels and result messages;
 * OperationMode.of(false) returns its single instance.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import app.resources.ResIds;

final class CopyMode extends OperationMode {
    /**
     * The only instance; the private constructor stops any other from being made.
     */
    static final OperationMode INSTANCE = new CopyMode();
    
    private CopyMode() {}
    
    @Override
    int title() { return ResIds.copyTitle; }
    
    @Override
    int sourceLabel() { return ResIds.copySourceLabel; }
    
    @Override
    int destinationLabel() { return ResIds.copyDestinationLabel; }
    
    @Override
    int succeededMessage() { return ResIds.copySucceededMessage; }
    
    @Override
    int cancelledMessage() { return ResIds.copyCancelledMessage; }
}
