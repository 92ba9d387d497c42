${param.username} ${param.password}
