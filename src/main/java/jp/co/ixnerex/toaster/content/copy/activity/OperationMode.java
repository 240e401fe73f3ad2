/*
 * Chooses between the move and copy string sets by a flag; each subclass returns the resource ids
 * for one operation.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

/**
 * タスクごとの表示メッセージを提供する
 */
abstract class OperationMode {
    
    static OperationMode of(boolean move) {
        return move ? MoveMode.INSTANCE : CopyMode.INSTANCE;
    }
    
    abstract int title();
    abstract int sourceLabel();
    abstract int destinationLabel();
    abstract int succeededMessage();
    abstract int cancelledMessage();
}
