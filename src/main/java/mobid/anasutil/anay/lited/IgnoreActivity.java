package mobid.anasutil.anay.lited;

/** An activity that implements this is left out of the page tracking. */
public interface IgnoreActivity {
}
