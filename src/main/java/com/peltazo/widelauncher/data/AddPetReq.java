/*
 * Request to place a pet: petId and position are fixed at construction, while petUid and isInitial
 * start as null and false and are set later through setters.
 */
package com.peltazo.widelauncher.data;

public class AddPetReq {
	String petId;
	String petUid; 
	float x, y;
	boolean isInitial;
	
	public AddPetReq(String petId, float x, float y) {
		this.petId = petId;
		this.x = x;
		this.y = y;
	}
	
	public String getPetId() {
		return petId;
	}
	public String getPetUid() {
		return petUid;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public boolean isInitial() {
		return isInitial;
	}
	public void setInitial(boolean isInitial) {
		this.isInitial = isInitial;
	}
	public void setPetUid(String petUid) {
		this.petUid = petUid;
	}
}
