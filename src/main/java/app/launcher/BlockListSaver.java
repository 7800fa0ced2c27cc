/*
 * Background command whose only job is to write the current block list snapshot to disk through
 * BlockListManager.saveBlockList.
 */
package app.launcher;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class BlockListSaver extends ThreadCommand {

    public BlockListSaver(BlockListManager blockListManager) {
        super();
    }

    @Override
    public void handleCommand() {
        BlockListManager.saveBlockList();
    }
}
