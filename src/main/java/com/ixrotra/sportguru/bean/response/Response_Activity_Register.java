/*
 * Pairs a list of Ticket objects with a separate total count behind plain getters and setters. The
 * list starts null and the count 0, and the count is never derived from the list's size.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.Ticket;

import java.util.List;

public class Response_Activity_Register {

	private List<Ticket> ticket_system;

	private int total_number = 0;

	public List<Ticket> getTicket_system() {
		return ticket_system;
	}

	public void setTicket_system(List<Ticket> ticket_system) {
		this.ticket_system = ticket_system;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
}
