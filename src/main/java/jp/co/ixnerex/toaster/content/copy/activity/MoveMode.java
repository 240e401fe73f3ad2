/*
 * Supplies the move-specific string resource ids for the title, labels and result messages;
 * OperationMode.of(true) returns its single instance.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import app.resources.ResIds;

final class MoveMode extends OperationMode {
    /**
     * The only instance; the private constructor stops any other from being made.
     */
    static final OperationMode INSTANCE = new MoveMode();
    
    private MoveMode() {}
    
    @Override
    int title() { return ResIds.moveTitle; }
    
    @Override
    int sourceLabel() { return ResIds.moveSourceLabel; }
    
    @Override
    int destinationLabel() { return ResIds.moveDestinationLabel; }
    
    @Override
    int succeededMessage() { return ResIds.moveSucceededMessage; }
    
    @Override
    int cancelledMessage() { return ResIds.moveCancelledMessage; }
}
