package com.spring.hibernate.dao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Small entity for the example and the tests; title is unique.
 */
@Entity
public class Book {

	@Id
	@GeneratedValue
	public Long id;
	@Column(unique = true)
	public String title;
	public int pages;

	public Book() {
	}

	public Book(String title, int pages) {
		this.title = title;
		this.pages = pages;
	}

	@Override
	public String toString() {
		return "Book#" + id + " " + title + " (" + pages + " pages)";
	}
}
