/*
 * Holds a challenge id together with its list of questions, as built by DataSfideQeTePretResponse
 * from a server reply. The no-argument constructor gives id -1 and an empty list. Equality and
 * hashing look at the id alone.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

public class DataSfideQeTePret {
               int sfideId;
		List<PyetjeSfide> listPyetjeshSfide;

		public DataSfideQeTePret () {
			this.sfideId = -1;
			this.listPyetjeshSfide = new ArrayList<PyetjeSfide>();
		}
		/**
		 * Stores the caller's list itself without copying it, so later changes to that list show
		 * through getListPytjeshSfide.
		 */
		public DataSfideQeTePret (int sfideID, List<PyetjeSfide> listPyetjeshSfide) {
			this.sfideId = sfideID;
			this.listPyetjeshSfide = listPyetjeshSfide;
		}
		public int getSfideId() {
			return this.sfideId;
		}
		public List<PyetjeSfide> getListPytjeshSfide() {
			return this.listPyetjeshSfide;
		}
		@Override
		public boolean equals (Object newObj) {
			// Two instances with the same id are equal even when their question lists differ, and
			// hashCode returns that same id to match.
			return (newObj instanceof DataSfideQeTePret && this.sfideId == ((DataSfideQeTePret)newObj).sfideId);
		}
		@Override
		public int hashCode() {
			return sfideId;
		}
}
