package grant.pdf.split.merge;

public final class BuildConfig
{
	public static final boolean DEBUG = false;
}
