/*
 * Holds one test's id, date, duration, available time and error count in public, mutable fields.
 */
package TestetEKryeraActivityFragments;

public class TestSipasKategoriveAB
{
	public int testID;
	public String date;
	public int kohezgjatjeTesti;
	public int koheNeDispozicion;
	public int nrGabimesh;

	/**
	 * The argument order differs from the field order: the error count comes before the available
	 * time.
	 */
	public TestSipasKategoriveAB(int testID,String date, int kohezgjatjeTesti, int nrGabimesh, int koheNeDispozicion) {
		super();
		this.testID = testID;
		this.date = date;
		this.kohezgjatjeTesti = kohezgjatjeTesti;
		this.koheNeDispozicion = koheNeDispozicion;
		this.nrGabimesh = nrGabimesh;
	}
}
