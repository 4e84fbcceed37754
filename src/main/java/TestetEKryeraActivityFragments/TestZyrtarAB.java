/*
 * Holds one test's id, date, duration and error count in public fields, with no logic beyond the
 * constructor.
 */
package TestetEKryeraActivityFragments;

public class TestZyrtarAB
{
	public int testID;
	public String Date;
	public int Kohezgjatjesh;
	public int NrGabimesh;

	public TestZyrtarAB(int testID,String Date, int Kohezgjatjesh, int NrGabimesh) {
		super();
		this.testID = testID;
		this.Date = Date;
		this.Kohezgjatjesh = Kohezgjatjesh;
		this.NrGabimesh = NrGabimesh;
	}
}
