/*
 * First stage of the copy chain: it holds the source file and copy action, takes the destination
 * channel from the output stream, and hands it to the read stage, with useAndClose closing each
 * resource.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class WriteStage implements CopyWorker.StreamAction<FileOutputStream> {
    final File source;
    final CopyWorker.ChannelAction action;

    WriteStage(File source, CopyWorker.ChannelAction action) {
        this.source = source;
        this.action = action;
    }

    @Override
    public void apply(FileOutputStream outStream)
            throws FileNotFoundException {
        CopyWorker.useAndClose(outStream.getChannel(), new ReadStage(this));
    }
}
