/*
 * Looks up a package's store category by running a PlayStoreCategoryParser against the package's
 * details page. The parser writes its result into category, and PackageCategoryListener marks the
 * command failed if category is still null when the request completes.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.BaseCommand;

public class PackageCategoryCommand extends BaseCommand {
    public final String packageName;
    public String category;

    public PackageCategoryCommand(final String packageName) {
        super();
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void execute() {
        // Run sub command for http call
        PlayStoreCategoryParser parser = new PlayStoreCategoryParser(this, "https://play.google.com/store/apps/details?id=" + packageName);

        // The parser reads this value back with getData in onResult and uses it as the key for the
        // category cache.
        parser.setData(packageName);
        parser.setOnCommandResult(new PackageCategoryListener(this));

        parser.execute();
    }

    public static void markFailed(PackageCategoryCommand owner) {
        owner.errorCode = -1;
    }
}
