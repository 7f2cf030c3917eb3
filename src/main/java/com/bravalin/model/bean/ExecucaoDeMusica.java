/*
 * Pairs a song with the moment it was played. The descriptive time text is set separately and is
 * never derived from horario.
 */
package com.bravalin.model.bean;

import java.util.Date;

public class ExecucaoDeMusica {
	Musica musica;
	Date horario;
	private String horarioDescritivo;
	
	public ExecucaoDeMusica (Musica musica, Date horario) {
		this.musica = musica;
		this.horario = horario;
	}

	public Musica getMusica() {
		return musica;
	}

	public void setMusica(Musica musica) {
		this.musica = musica;
	}

	public Date getHorario() {
		return horario;
	}

	public void setHorario(Date horario) {
		this.horario = horario;
	}

	public void setHorarioDescritivo(String horarioDescritivo) {
		this.horarioDescritivo = horarioDescritivo;
	}

	public String getHorarioDescritivo() {
		return horarioDescritivo;
	}
}
