/*
 * Mutable record of one completed test: an int id, a Date and three int counts, filled through the
 * full constructor or through setters and read back through getters.
 */
package StatistikaModels;

import java.util.Date;

public class TestSipasKategoriveABShqiperiIKryer {
	private int testId;
	/**
	 * The Date is kept and returned as the same object, so changing it outside changes this record
	 * too.
	 */
	private Date dataKryerjes;
	private int kohezgjatjaNeSec;
	private int nrGabimeve;
	private int nrPyetjevePaPergjigje;
	
	/**
	 * Leaves every int at 0 and the date null until setters run.
	 */
	public TestSipasKategoriveABShqiperiIKryer(){}
	public TestSipasKategoriveABShqiperiIKryer(int id, Date date, int kohezgjatjanesec, int nrgabimeve, int nrPyetjevePaPergjigje){
		testId = id;
		dataKryerjes = date;
		kohezgjatjaNeSec = kohezgjatjanesec;
		nrGabimeve = nrgabimeve;
		// This field alone needs this., because its parameter has the same name.
		this.nrPyetjevePaPergjigje = nrPyetjevePaPergjigje;
	}
	
	public void setTestId(int id){
		testId = id;
	}
	public void setDataKryerjes(Date date){
		dataKryerjes = date;
	}
	public void setKohezgjatjaNeSec(int kohezgjatjanesec){
		kohezgjatjaNeSec = kohezgjatjanesec;
	}
	public void setnrGabimeve(int nrgabimeve){
		nrGabimeve = nrgabimeve;
	}
	public void setnrPyetjevePaPergjigje(int nrpyetjevepapergjigje){
		nrPyetjevePaPergjigje = nrpyetjevepapergjigje;
	}
	public int getTestId(){
		return testId;
	}
	public Date getDataKryerjes(){
		return dataKryerjes;
	}
	public int getKohezgjatjaNeSec(){
		return kohezgjatjaNeSec;
	}
	public int getnrGabimeve(){
		return nrGabimeve;
	}
	public int getnrPyetjevePaPergjigje(){
		return nrPyetjevePaPergjigje;
	}
}
